/*
 * Hands out process-wide request sequence numbers and tracks which in-flight requests belong to
 * which request group, so that a whole group can be cancelled at once. A caller registers a number
 * with addSequenceNumber and may attach its okhttp Call with associationCall. It later drops the
 * number with removeSequenceNumber when the request ends, while cancelRequest cancels and forgets
 * every number in one group. isCancelledCall lets a late callback see that its number is no longer
 * registered, and every change to the two maps happens while holding the singleton's monitor.
 */
package com.galsavan.android.fusion.open.network;

import android.util.SparseIntArray;

import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public class SequenceNumber {
    public static final int GROUP_CONFIGURE_REQUEST                 = 1;
    public static final int GROUP_UPGRADE_REQUEST                   = 3;
    public static final int GROUP_TOKEN_REQUEST                     = 4;
    public static final int GROUP_VERIFY_TOKEN_REQUEST              = 5;
    public static final int GROUP_PAY_REQUEST                       = 6;
    public static final int GROUP_STATISTICS_START_TYPE_0_REQUEST   = 256;
    public static final int GROUP_STATISTICS_START_TYPE_1_REQUEST   = 257;
    public static final int GROUP_STATISTICS_ROLE_EXTRA_REQUEST     = 258;
    public static final int GROUP_YSDK_LOGIN_RECORD_UPDATER_REQUEST = 65281;
    public static final int GROUP_YSDK_RECEIPT_REQUEST              = 65282;
    public static final int GROUP_YSDK_PURCHASE_REQUEST             = 65283;
    /**
     * Static, so numbering is shared across the whole process and never restarts while it runs.
     */
    private static AtomicInteger sequenceCounter = new AtomicInteger(0);
    private SparseIntArray sequenceGroups = new SparseIntArray();
    /**
     * Holds calls only for numbers registered in sequenceGroups, and each entry is removed
     * together with its number.
     */
    private ConcurrentHashMap<Integer, Call> pendingCalls = new ConcurrentHashMap<Integer, Call>();
    private SequenceNumber() {}

    /**
     * When the counter wraps past Integer.MAX_VALUE into negatives and later reaches 0, zero is
     * skipped: from -1 the first increment yields 0, so a second increment returns 1.
     */
    public static int allocateSequenceNumber() {
        int number = sequenceCounter.incrementAndGet();
        if (number == 0) {
            number = sequenceCounter.incrementAndGet();
        }
        return number;
    }

    public static SequenceNumber getInstance() {
        return SequenceNumberHolder.INSTANCE;
    }

    public void addSequenceNumber(int sequenceNumber, int group) {
        synchronized (this) {
            sequenceGroups.put(sequenceNumber, group);
        }
    }

    /**
     * Calls for unregistered numbers are dropped, including numbers already cancelled or removed,
     * so a request cancelled before its Call existed is never recorded.
     */
    public void associationCall(int sequenceNumber, Call call) {
        synchronized (this) {
            if (sequenceGroups.indexOfKey(sequenceNumber) >= 0) {
                pendingCalls.put(sequenceNumber, call);
            }
        }
    }

    public void cancelRequest(int group) {
        synchronized (this) {
            // Matching keys are gathered first and deleted after the scan, because deleting from
            // the SparseIntArray while walking it by index would shift later entries and skip some
            // of them.
            Vector<Integer> unusableGroups = new Vector<Integer>();
            final int size = sequenceGroups.size();
            for (int i = 0; i < size; i++) {
                if (sequenceGroups.valueAt(i) == group) {
                    int id = sequenceGroups.keyAt(i);
                    unusableGroups.add(id);
                    Call call = pendingCalls.remove(id);
                    if (call != null) {
                        call.cancel();
                    }
                }
            }
            for (Integer id : unusableGroups) {
                sequenceGroups.delete(id);
                pendingCalls.remove(id);
            }
        }
    }

    public void cancelRequestAll() {
        cancelRequest(GROUP_CONFIGURE_REQUEST);
        cancelRequest(GROUP_UPGRADE_REQUEST);
        cancelRequest(GROUP_TOKEN_REQUEST);
        cancelRequest(GROUP_VERIFY_TOKEN_REQUEST);
        cancelRequest(GROUP_PAY_REQUEST);
        cancelRequest(GROUP_STATISTICS_START_TYPE_0_REQUEST);
        cancelRequest(GROUP_STATISTICS_START_TYPE_1_REQUEST);
        cancelRequest(GROUP_STATISTICS_ROLE_EXTRA_REQUEST);
        cancelRequest(GROUP_YSDK_LOGIN_RECORD_UPDATER_REQUEST);
        cancelRequest(GROUP_YSDK_RECEIPT_REQUEST);
        cancelRequest(GROUP_YSDK_PURCHASE_REQUEST);
    }

    public int getSequenceNumber() {
        return allocateSequenceNumber();
    }

    /**
     * True for any number not currently registered, which covers cancelled numbers but also
     * numbers never added or already removed.
     */
    public boolean isCancelledCall(int sequenceNumber) {
        synchronized (this) {
            return sequenceGroups.indexOfKey(sequenceNumber) < 0;
        }
    }

    public void removeSequenceNumber(int sequenceNumber) {
        synchronized (this) {
            sequenceGroups.delete(sequenceNumber);
            pendingCalls.remove(sequenceNumber);
        }
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation happen once across threads.
     */
    private static class SequenceNumberHolder {
        private static final SequenceNumber INSTANCE = new SequenceNumber();
    }
}

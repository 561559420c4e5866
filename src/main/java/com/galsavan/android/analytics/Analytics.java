/*
 * Builds the field maps for two reports to the fusion server and sends them through ApiClient. The
 * start report carries the device's identifiers, and the role report carries the game's role data.
 * Before each send, register cancels whatever is still pending in that report's SequenceNumber
 * group and takes a fresh sequence number tied to the group. The listener from reporter releases
 * that number on completion or failure and only logs the outcome, so callers get no result back.
 */
package com.galsavan.android.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.fusion.api.ApiClient;
import com.galsavan.android.fusion.open.network.SequenceNumber;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.utils.LazyDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports to the fusion server: the start with the device's data, and the game's role data.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    /**
     * The label only tags the log lines, for example "start 0" or "role".
     */
    private static NetworkListener reporter(final String what) {
        return new NetworkListener() {
            @Override
            public void onFinish(int sequenceNumber, Object result, Bundle extras) {
                // The number is removed on both paths, and nothing else is done with the server's
                // result.
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                Log.i(TAG, "# >>> [F] " + what + " reported");
            }

            @Override
            public void onError(int sequenceNumber, int code, String message, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                Log.w(TAG, "# >>> [F] " + what + " failed: " + message + "(" + code + ")");
            }
        };
    }

    private static int register(int group) {
        // Cancelling comes before the new number is taken, so a second start report in the same
        // mode replaces the first one's pending request.
        SequenceNumber.getInstance().cancelRequest(group);
        int sequence = SequenceNumber.getInstance().getSequenceNumber();
        SequenceNumber.getInstance().addSequenceNumber(sequence, group);
        return sequence;
    }

    /**
     * Mode 0 reports the start in group 256, mode 1 in group 257.
     */
    public static void activate(Context context, int mode) {
        int group = mode == 0 ? SequenceNumber.GROUP_STATISTICS_START_TYPE_0_REQUEST
                : SequenceNumber.GROUP_STATISTICS_START_TYPE_1_REQUEST;
        LazyDevice device = LazyDevice.getInstance();
        Map<String, String> fields = new HashMap<>();
        fields.put("mode", "" + mode);
        fields.put("android_id", device.getAndroidId());
        fields.put("device_uuid", device.getDeviceUUID());
        fields.put("installation_id", device.getInstallationId());
        fields.put("oaid", device.getOAID());
        fields.put("model", device.getDeviceModel());
        fields.put("os_version", device.getAndroidOSVersion());
        fields.put("sdk_version", "" + device.getAndroidSDKVersion());
        fields.put("ad_package_id", device.getADPackageId());
        fields.put("ad_file_id", device.getADFileId());
        // A null context sends an empty network type instead of calling getNetworkType, but the
        // null context is still passed on to ApiClient.activate.
        fields.put("network", context == null ? "" : device.getNetworkType(context));
        ApiClient.activate(context, register(group), fields, reporter("start " + mode));
    }

    public static void submitExtraData(String ukey, ExtraParameters extras) {
        Map<String, String> fields = new HashMap<>();
        fields.put("ukey", ukey);
        // Numbers are turned into text with "" +, so they are never null. Role strings may be
        // null, and ApiClient sends a null value as an empty string.
        fields.put("datatype", "" + extras.getDataType());
        fields.put("roleid", extras.getRoleId());
        fields.put("rolename", extras.getRoleName());
        fields.put("rolelevel", extras.getRoleLevel());
        fields.put("rolevip", extras.getRoleVip());
        fields.put("serverid", extras.getServerId());
        fields.put("servername", extras.getServerName());
        fields.put("rolesociaty", extras.getRoleSociaty());
        fields.put("rolecreatetime", "" + extras.getRoleCreateTime());
        fields.put("rolelevelup_time", "" + extras.getRoleLevelUpTime());
        // submitRole does not read its context, so null is passed here.
        ApiClient.submitRole(null, register(SequenceNumber.GROUP_STATISTICS_ROLE_EXTRA_REQUEST), fields, reporter("role"));
    }
}

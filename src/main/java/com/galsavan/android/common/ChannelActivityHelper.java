/*
 * Singleton that receives each ChannelActivity lifecycle event and relays it to a
 * NativeActivityDelegate bridge. Each event is gated by its own bit in the FEATURE mask. Until
 * setActivityDelegateBridge supplies a bridge, every hook does nothing and the boolean hooks
 * return false, so the activity falls back to its default handling. The class also keeps a static
 * list of weak references to activities, added in onPreCreate and removed in onPostDestroy.
 * isInjected checks that list together with the mask.
 */
package com.galsavan.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.delegate.NativeActivityDelegate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChannelActivityHelper {
	/**
	 * Each event owns two adjacent bits: the lower one for Pre and the higher one for Post.
	 * Together they use bits 0 through 33 of the long, so values must stay distinct or toggling
	 * one hook would toggle another. For example, BACK_PRESSED_PRE is 1L << 20 = 1048576.
	 */
	public static final long ACTIVITY_RESULT_POST = 1L << 25;
	public static final long ACTIVITY_RESULT_PRE = 1L << 24;
	public static final long ATTACH_BASE_CONTEXT_POST = 1L << 1;
	public static final long ATTACH_BASE_CONTEXT_PRE = 1L;
	public static final long BACK_PRESSED_POST = 1L << 21;
	public static final long BACK_PRESSED_PRE = 1L << 20;
	public static final long CONFIGURATION_CHANGED_POST = 1L << 31;
	public static final long CONFIGURATION_CHANGED_PRE = 1L << 30;
	public static final long CREATE_POST = 1L << 3;
	public static final long CREATE_PRE = 1L << 2;
	public static final long DESTROY_POST = 1L << 5;
	public static final long DESTROY_PRE = 1L << 4;
	public static final long KEY_DOWN_POST = 1L << 19;
	public static final long KEY_DOWN_PRE = 1L << 18;
	public static final long NEW_INTENT_POST = 1L << 17;
	public static final long NEW_INTENT_PRE = 1L << 16;
	public static final long PAUSE_POST = 1L << 11;
	public static final long PAUSE_PRE = 1L << 10;
	public static final long REQUEST_PERMISSIONS_RESULT_POST = 1L << 33;
	public static final long REQUEST_PERMISSIONS_RESULT_PRE = 1L << 32;
	public static final long RESTART_POST = 1L << 15;
	public static final long RESTART_PRE = 1L << 14;
	public static final long RESTORE_INSTANCE_STATE_POST = 1L << 29;
	public static final long RESTORE_INSTANCE_STATE_PRE = 1L << 28;
	public static final long RESUME_POST = 1L << 13;
	public static final long RESUME_PRE = 1L << 12;
	public static final long SAVE_INSTANCE_STATE_POST = 1L << 27;
	public static final long SAVE_INSTANCE_STATE_PRE = 1L << 26;
	public static final long START_POST = 1L << 7;
	public static final long START_PRE = 1L << 6;
	public static final long STOP_POST = 1L << 9;
	public static final long STOP_PRE = 1L << 8;
	public static final long WINDOW_FOCUS_CHANGED_POST = 1L << 23;
	public static final long WINDOW_FOCUS_CHANGED_PRE = 1L << 22;

	// -- Activities registered in onPreCreate, removed in onPostDestroy
	private static final ArrayList<WeakReference<Activity>> mActivities = new ArrayList<>();

	/**
	 * Stays null until setActivityDelegateBridge is called. While it is null, no hook calls the
	 * bridge or changes mActivities.
	 */
	private NativeActivityDelegate mBridge;

	/**
	 * Bit mask of enabled hooks. The default Long.MAX_VALUE sets bits 0 to 62, so every event
	 * constant above starts enabled. Clearing a bit disables one hook: FEATURE & ~BACK_PRESSED_PRE
	 * makes onPreBackPressed always return false.
	 */
	@KeepIt
	public long FEATURE = Long.MAX_VALUE;

	private static class InstanceHolder {
		/**
		 * Built on the first get() through the holder idiom, so JVM class initialization yields a
		 * single instance.
		 */
		private static final ChannelActivityHelper instance_ = new ChannelActivityHelper();
	}

	@KeepIt
	private ChannelActivityHelper() {

	}

    /**
     * Linear scan comparing each referent to act by identity (==), not by equals. A collected
     * referent reads as null, so passing a null act matches the first cleared entry.
     */
    private static<T> boolean existFromWeakList(ArrayList<WeakReference<T>> array, T act) {
        int length = array.size();
        for (int i = 0; i < length; i++) {
            if (array.get(i).get() == act) {
                return true;
            }
        }

        return false;
    }

	@KeepIt
	public static ChannelActivityHelper get() {
		return InstanceHolder.instance_;
	}

    /**
     * Removes only the first entry whose referent is act and then stops, so an activity added
     * twice leaves one entry behind. Entries whose referent was collected are not pruned here.
     */
    private static<T> boolean removeFromWeakList(ArrayList<WeakReference<T>> array, T act) {
        int length = array.size();
        for (int i = 0; i < length; i++) {
            if (array.get(i).get() == act) {
                array.remove(i);
                return true;
            }
        }

        return false;
    }

	/**
	 * True only when feature shares at least one set bit with FEATURE and act is in the tracked
	 * list. For example, feature = CREATE_PRE | CREATE_POST passes the mask test if either of
	 * those two bits is enabled.
	 */
	public boolean isInjected(Activity act, long feature) {
		return ((feature & FEATURE) != 0) && existFromWeakList(mActivities, act);
	}

	void onPostActivityResult(Activity activity, int request_code, int result_code, Intent data) {
		if (mBridge != null && ((FEATURE & ACTIVITY_RESULT_POST) != 0)) {
			mBridge.postActivityResult(activity, request_code, result_code, data);
		}
	}

	void onPostBackPressed(Activity activity) {
		if (mBridge != null && ((FEATURE & BACK_PRESSED_POST) != 0)) {
			mBridge.postBackPressed(activity);
		}
	}

	void onPostConfigurationChanged(Activity activity, Configuration newConfig) {
		if (mBridge != null && ((FEATURE & CONFIGURATION_CHANGED_POST) != 0)) {
			mBridge.postConfigurationChanged(activity, newConfig);
		}
	}

	void onPostCreate(Activity activity, Bundle savedInstanceState) {
		if (mBridge != null && ((FEATURE & CREATE_POST) != 0)) {
			mBridge.postCreate(activity, savedInstanceState);
		}
	}

	void onPostDestroy(Activity activity) {
		if (mBridge != null && ((FEATURE & DESTROY_POST) != 0)) {
            // Removal needs a non-null bridge and DESTROY_POST enabled, matching the CREATE_PRE
            // condition for adding in onPreCreate. With DESTROY_POST cleared, entries stay in the
            // list.
            removeFromWeakList(mActivities, activity);
			mBridge.postDestroy(activity);
		}
	}

	boolean onPostKeyDown(Activity activity, int keyCode, KeyEvent event) {
		boolean result = false;

		if (mBridge != null && ((FEATURE & KEY_DOWN_POST) != 0)) {
			// result starts false, so it simply becomes the bridge's answer. ChannelActivity does
			// not use it.
			result = result || mBridge.postKeyDown(activity, keyCode, event);
		}

		return result;
	}

	void onPostNewIntent(Activity activity, Intent intent) {
		if (mBridge != null && ((FEATURE & NEW_INTENT_POST) != 0)) {
			mBridge.postNewIntent(activity, intent);
		}
	}

	void onPostPause(Activity activity) {
		if (mBridge != null && ((FEATURE & PAUSE_POST) != 0)) {
			mBridge.postPause(activity);
		}
	}

	void onPostRequestPermissionsResult(Activity activity, int request_code, String[] permissions, int[] grantResults) {
		if (mBridge != null && ((FEATURE & REQUEST_PERMISSIONS_RESULT_POST) != 0)) {
			mBridge.postRequestPermissionsResult(activity, request_code, permissions, grantResults);
		}
	}

	void onPostRestart(Activity activity) {
		if (mBridge != null && ((FEATURE & RESTART_POST) != 0)) {
			mBridge.postRestart(activity);
		}
	}

	void onPostRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
		if (mBridge != null && ((FEATURE & RESTORE_INSTANCE_STATE_POST) != 0)) {
			mBridge.postRestoreInstanceState(activity, savedInstanceState);
		}
	}

	void onPostResume(Activity activity) {
		if (mBridge != null && ((FEATURE & RESUME_POST) != 0)) {
			mBridge.postResume(activity);
		}
	}

	void onPostSaveInstanceState(Activity activity, Bundle outState) {
		if (mBridge != null && ((FEATURE & SAVE_INSTANCE_STATE_POST) != 0)) {
			mBridge.postSaveInstanceState(activity, outState);
		}
	}

	void onPostStart(Activity activity) {
		if (mBridge != null && ((FEATURE & START_POST) != 0)) {
			mBridge.postStart(activity);
		}
	}

	void onPostStop(Activity activity) {
		if (mBridge != null && ((FEATURE & STOP_POST) != 0)) {
			mBridge.postStop(activity);
		}
	}

	void onPostWindowFocusChanged(Activity activity, boolean hasFocus) {
		if (mBridge != null && ((FEATURE & WINDOW_FOCUS_CHANGED_POST) != 0)) {
			mBridge.postWindowFocusChanged(activity, hasFocus);
		}
	}

	void onPreActivityResult(Activity activity, int request_code, int result_code, Intent data) {
		if (mBridge != null && ((FEATURE & ACTIVITY_RESULT_PRE) != 0)) {
			mBridge.preActivityResult(activity, request_code, result_code, data);
		}
	}

	boolean onPreBackPressed(Activity activity) {
		boolean result = false;

		if (mBridge != null && ((FEATURE & BACK_PRESSED_PRE) != 0)) {
			// A true answer from the bridge is what makes ChannelActivity skip super.onBackPressed
			// and the post hook.
			result = result || mBridge.preBackPressed(activity);
		}

		return result;
	}

	void onPreConfigurationChanged(Activity activity, Configuration newConfig) {
		if (mBridge != null && ((FEATURE & CONFIGURATION_CHANGED_PRE) != 0)) {
			mBridge.preConfigurationChanged(activity, newConfig);
		}
	}

	void onPreCreate(Activity activity, Bundle savedInstanceState) {
		if (mBridge != null && ((FEATURE & CREATE_PRE) != 0)) {
            // Added before the bridge's preCreate so isInjected already sees the activity during
            // that call. There is no duplicate check, so a repeated onPreCreate for the same
            // object adds a second entry.
            mActivities.add(new WeakReference<Activity>(activity));
			mBridge.preCreate(activity, savedInstanceState);
		}
	}

	void onPreDestroy(Activity activity) {
		if (mBridge != null && ((FEATURE & DESTROY_PRE) != 0)) {
			mBridge.preDestroy(activity);
		}
	}

	boolean onPreKeyDown(Activity activity, int keyCode, KeyEvent event) {
		boolean result = false;

		if (mBridge != null && ((FEATURE & KEY_DOWN_PRE) != 0)) {
			result = result || mBridge.preKeyDown(activity, keyCode, event);
		}

		return result;
	}

	void onPreNewIntent(Activity activity, Intent intent) {
		if (mBridge != null && ((FEATURE & NEW_INTENT_PRE) != 0)) {
			mBridge.preNewIntent(activity, intent);
		}
	}

	void onPrePause(Activity activity) {
		if (mBridge != null && ((FEATURE & PAUSE_PRE) != 0)) {
			mBridge.prePause(activity);
		}
	}

	void onPreRequestPermissionsResult(Activity activity, int request_code, String[] permissions, int[] grantResults) {
		if (mBridge != null && ((FEATURE & REQUEST_PERMISSIONS_RESULT_PRE) != 0)) {
			mBridge.preRequestPermissionsResult(activity, request_code, permissions, grantResults);
		}
	}

	void onPreRestart(Activity activity) {
		if (mBridge != null && ((FEATURE & RESTART_PRE) != 0)) {
			mBridge.preRestart(activity);
		}
	}

	boolean onPreRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
		boolean result = false;

		if (mBridge != null && ((FEATURE & RESTORE_INSTANCE_STATE_PRE) != 0)) {
			// A true answer makes ChannelActivity skip the default restore and
			// onPostRestoreInstanceState.
			result = result || mBridge.preRestoreInstanceState(activity, savedInstanceState);
		}

		return result;
	}

	void onPreResume(Activity activity) {
		if (mBridge != null && ((FEATURE & RESUME_PRE) != 0)) {
			mBridge.preResume(activity);
		}
	}

	boolean onPreSaveInstanceState(Activity activity, Bundle outState) {
		boolean result = false;

		if (mBridge != null && ((FEATURE & SAVE_INSTANCE_STATE_PRE) != 0)) {
			// A true answer makes ChannelActivity skip the default save into outState and
			// onPostSaveInstanceState.
			result = result || mBridge.preSaveInstanceState(activity, outState);
		}

		return result;
	}

	void onPreStart(Activity activity) {
		if (mBridge != null && ((FEATURE & START_PRE) != 0)) {
			mBridge.preStart(activity);
		}
	}

	void onPreStop(Activity activity) {
		if (mBridge != null && ((FEATURE & STOP_PRE) != 0)) {
			mBridge.preStop(activity);
		}
    }

	void onPreWindowFocusChanged(Activity activity, boolean hasFocus) {
		if (mBridge != null && ((FEATURE & WINDOW_FOCUS_CHANGED_PRE) != 0)) {
			mBridge.preWindowFocusChanged(activity, hasFocus);
		}
	}

	void postAttachBaseContext(Activity activity, Context base) {
		if (mBridge != null && ((FEATURE & ATTACH_BASE_CONTEXT_POST) != 0)) {
			mBridge.postAttachBaseContext(activity, base);
		}
	}

	void preAttachBaseContext(Activity activity, Context base) {
		if (mBridge != null && ((FEATURE & ATTACH_BASE_CONTEXT_PRE) != 0)) {
			mBridge.preAttachBaseContext(activity, base);
		}
	}

	public void setActivityDelegateBridge(NativeActivityDelegate bridge) {
		// Replaces any previous bridge, and passing null turns every hook back into a no-op. The
		// tracked activity list is kept across bridge changes.
		this.mBridge = bridge;
	}
}

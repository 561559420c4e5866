/*
 * An activity whose onCreate runs FusionSDK.preprocessing and finishes at once. launch starts it
 * from the calling activity.
 */
package com.galsavan.android.fusion.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.fusion.FusionSDK;

/**
 * A see-through activity that init starts: it collects the device's data and finishes.
 */
public class AssistActivity extends Activity {
    private static final String TAG = AssistActivity.class.getSimpleName();

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AssistActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "# >>> [F] preprocessing");
        FusionSDK.getInstance().preprocessing();
        // finish runs as soon as preprocessing returns, so the activity never stays in the back
        // stack.
        finish();
    }
}

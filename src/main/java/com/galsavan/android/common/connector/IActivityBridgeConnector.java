package com.galsavan.android.common.connector;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.galsavan.android.common.annotation.KeepIt;

/**
 * Activity 转接器，实现者可在其 Activity 的对应方法中获取各生命周期通知。<br>
 * 回调 Activity 获取后的具体行为。<br>
 */
@KeepIt
public interface IActivityBridgeConnector {

    /**
     * Callbacks come in Pre/Post pairs, one pair per Activity method. Most return void, so they
     * can observe a step but cannot stop the Activity's own handling.
     */
    void preAttachBaseContext(Context context, Context newBase);

    void postAttachBaseContext(Context context, Context newBase);

    void onPreNewIntent(Context context, Intent intent);

    void onPostNewIntent(Context context, Intent intent);

    void onPreCreate(Context context, Bundle savedInstanceState);

    void onPostCreate(Context context, Bundle savedInstanceState);

    void onPreResume(Context context);

    void onPostResume(Context context);

    void onPrePause(Context context);

    void onPostPause(Context context);

    void onPreDestroy(Context context);

    void onPostDestroy(Context context);

    void onPreRestart(Context context);

    void onPostRestart(Context context);

    void onPreStart(Context context);

    void onPostStart(Context context);

    void onPreStop(Context context);

    void onPostStop(Context context);

    void onPreConfigurationChanged(Context context, Configuration newConfig);

    void onPostConfigurationChanged(Context context, Configuration newConfig);

    void onPreWindowFocusChanged(Context context, boolean hasFocus);

    void onPostWindowFocusChanged(Context context, boolean hasFocus);

    /**
     * @return 是否拦截此方法（不继续执行 {@link Activity#onSaveInstanceState(Bundle)} ）。
     * @return if intercept this method (continue is not {@link Activity#onSaveInstanceState(Bundle)} ).
     */
    boolean onPreSaveInstanceState(Context context, Bundle outState);

    void onPostSaveInstanceState(Context context, Bundle outState);

    void onPreRestoreInstanceState(Context context, Bundle savedInstanceState);

    void onPostRestoreInstanceState(Context context, Bundle savedInstanceState);

    /**
     * @return 是否拦截此方法（不继续执行 {@link Activity#onBackPressed()} ）。
     * @return return if intercept this method (continue is not {@link Activity#onBackPressed()} ).
     */
    boolean onPreBackPressed(Context context);

    void onPostBackPressed(Context context);

    /**
     * Processing event after intercept is need to implemented by inheritance of this interface.<br>
     * @return 是否拦截后续操作（不继续执行 {@link Activity#onKeyDown(int, KeyEvent)} ）。<br>
     * @return if intercept this method (continue is not {@link Activity#onKeyDown(int, KeyEvent)} ).
     */
    boolean onPreKeyDown(Context context, int keyCode, KeyEvent event);

    /**
     * Unlike the other Post callbacks this one returns a boolean, so implementers must supply a
     * value here as well.
     */
    boolean onPostKeyDown(Context context, int keyCode, KeyEvent event);

    /**
     * Returns a boolean like the intercepting Pre callbacks above, while its Post counterpart is
     * void.
     */
    boolean onPreActivityResult(Context context, int requestCode, int resultCode, Intent data);

    void onPostActivityResult(Context context, int requestCode, int resultCode, Intent data);

    /**
     * permissions and grantResults are parallel arrays as Android delivers them: grantResults[i]
     * is the outcome for permissions[i].
     */
    void onPreRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);

    void onPostRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults);


}

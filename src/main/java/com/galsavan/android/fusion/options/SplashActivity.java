/*
 * Shows a full-screen splash image that fades between two alpha values, then starts the game's
 * main activity or just finishes. The static settings are shared by every instance, so their
 * setters must run before the activity is created to affect it. onCreate first passes the intent
 * to YSDK when that API class is present, then sets up the window and layout. It then either runs
 * the fade, whose end callback makes the launch-or-finish choice, or makes that choice at once.
 */
package com.galsavan.android.fusion.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.utils.HideVirtualButtonUtil;

public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    private static String mainActivityClassName = "";
    private static float animationFromAlpha = 0.0f;
    private static float animationToAlpha = 1.0f;
    /**
     * When false, the splash finishes instead of starting the main activity, both after the fade
     * and when animations are off.
     */
    private static boolean startActivity = true;

    @KeepIt
    private static long mAnimationDurationMillis = 2500L;
    @KeepIt
    private static boolean mEnableSplashAnimations = true;

    private boolean launched = false;
    private boolean hasWindowFocus = false;

    @KeepIt
    public static void setAnimationDurationMillis(long millis) {
        mAnimationDurationMillis = millis;
    }

    @KeepIt
    public static void setAnimationFromAlpha(float alpha) {
        animationFromAlpha = alpha;
    }

    @KeepIt
    public static void setAnimationToAlpha(float alpha) {
        animationToAlpha = alpha;
    }

    @KeepIt
    public static void setEnableSplashAnimations(boolean enable) {
        mEnableSplashAnimations = enable;
    }

    @KeepIt
    public static void setMainActivityClassName(String classPath) {
        Log.i(TAG, "# >>> [F] setMainActivityClassName: " + classPath);
        mainActivityClassName = classPath;
    }

    @KeepIt
    public static void setStartActivity(boolean startActivity) {
        SplashActivity.startActivity = startActivity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (YSDKHelper.isYSDK()) {
            // A second live splash instance hands its intent to YSDK and closes before any window
            // or layout work, so only the recorded instance goes on to build its UI.
            if (YSDKHelper.isDifferentActivity(this)) {
                YSDKHelper.callYSDKApiHandleIntent(getIntent());
                finish();
                return;
            }
            YSDKHelper.callYSDKApiOnCreate(this);
            YSDKHelper.callYSDKApiHandleIntent(getIntent());
        }
        // Resources are looked up by name in the running package, so the layout and view IDs come
        // from the host app; getIdentifier returns 0 when a name is absent.
        int layout = getResources().getIdentifier("fusion_activity_splash", "layout", getPackageName());
        // Window features must be requested before setContentView, which is why the title and
        // fullscreen setup come ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /*
        * Android 9.0 这个版本 (API 28)以及以上系统可以提供对凹口的使用
        */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //将WindowManager.LayoutParams的属性layoutInDisplayCutoutMode设置为
            //WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            //这样它通常旨在使屏幕在任何方向铺满刘海。
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        HideVirtualButtonUtil.hide(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Integer.MIN_VALUE);
        }

        setContentView(layout);
        // With animations off, the launch-or-finish decision is made here instead of in
        // onAnimationEnd.
        if (mEnableSplashAnimations) {
            startSplashAnimation();
        } else if (startActivity) {
            launchMainActivity();
        } else {
            finish();
        }
    }

    private void startSplashAnimation() {
        AlphaAnimation animation = new AlphaAnimation(animationFromAlpha, animationToAlpha);
        animation.setRepeatMode(Animation.REVERSE);
        // A repeat count of 0 plays the fade once, so onAnimationEnd fires a single time and the
        // REVERSE mode never comes into play.
        animation.setRepeatCount(0);
        animation.setDuration(mAnimationDurationMillis);

        int resId = getResources().getIdentifier("image_view_fusion_splash", "id", getPackageName());
        ImageView splash = findViewById(resId);
        // When the named ImageView is absent, the first child of the named RelativeLayout is cast
        // to ImageView and used instead.
        if (splash == null) {
            resId = getResources().getIdentifier("layout_fusion_splash", "id", getPackageName());
            RelativeLayout layout = findViewById(resId);
            splash = (ImageView) layout.getChildAt(0);
        }

        Log.i(TAG, "# >>> [F] splash is null");

        // The end listener is attached only when a view was found; without one, nothing in this
        // method launches or finishes the activity.
        if (splash != null) {
            splash.setAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (startActivity) {
                        launchMainActivity();
                    } else {
                        finish();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    private void launchMainActivity() {
        try {
            // An empty configured name falls back to the built-in class name. A load failure is
            // printed, and the splash finishes rather than stay open.
            Class<?> clazz = Class.forName(!TextUtils.isEmpty(mainActivityClassName) ? mainActivityClassName : "{FUSION_GAME_ACTIVITY}");
            Intent intent = new Intent(SplashActivity.this, clazz);
            // The target activity receives the splash class's canonical name under the from extra.
            intent.putExtra("from", SplashActivity.class.getCanonicalName());
            startActivity(intent);
            // Finishing right after startActivity takes the splash off the back stack.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        HideVirtualButtonUtil.hide(this);
        // The buttons are hidden unconditionally and then again through hideNavigationIfFocused,
        // which repeats the call only while the window holds focus.
        hideNavigationIfFocused();
    }

    private void hideNavigationIfFocused() {
        if (hasWindowFocus) {
            HideVirtualButtonUtil.hide(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "# >>> [F] onWindowFocusChanged() hasFocus=" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        // The stored flag lets onResume know whether the window currently has focus.
        hasWindowFocus = hasFocus;
        hideNavigationIfFocused();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "# >>> [F] onNewIntent");
        super.onNewIntent(intent);
        // Later intents are forwarded to YSDK only when its API class is on the classpath.
        if (YSDKHelper.isYSDK()) {
            Log.i(TAG, "# >>> [F] YSDK: call YSDKApi.handleIntent(intent)");
            YSDKHelper.callYSDKApiHandleIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "# >>> [F] onDestroy");
        super.onDestroy();
    }
}

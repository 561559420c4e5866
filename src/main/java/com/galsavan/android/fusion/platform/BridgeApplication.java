/*
 * Forwards each application lifecycle event to FusionSDK after the parent class has handled it.
 * For attach, configuration change, create and terminate, ApplicationInterceptor sees the event
 * first and, when it returns true, the FusionSDK call is skipped; low-memory and trim-memory
 * events reach FusionSDK without that check.
 */
package com.galsavan.android.fusion.platform;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.facebook.soloader.SoLoader;
import com.galsavan.android.base.multidex.MultiDexInstaller;
import com.galsavan.android.common.ApplicationInterceptor;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.FusionSDK;
import com.brabevel.yysdk.BrabeVelApplication;

@KeepIt
public class BridgeApplication extends BrabeVelApplication {
    private static final String TAG = BridgeApplication.class.getSimpleName();

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i(TAG, "# >>> [P] attachBaseContext");
        if (ApplicationInterceptor.getInstance().handleAttachBaseContext(this, base)) {
            return;
        }
        // When the interceptor does not take over, multidex installation, SoLoader setup and the
        // FusionSDK compatibility flag all happen before FusionSDK receives the attach event.
        MultiDexInstaller.install(this);
        SoLoader.init(this, false);
        FusionSDK.getInstance().setOnCreateCompatible(true);
        FusionSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (ApplicationInterceptor.getInstance().handleOnConfigurationChanged(this, newConfig)) {
            return;
        }
        FusionSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        // The super call comes before the interceptor in every overridden hook, so the parent
        // class receives each event even when FusionSDK does not.
        super.onCreate();
        Log.i(TAG, "# >>> [P] onCreate");
        if (ApplicationInterceptor.getInstance().handleOnCreate(this)) {
            return;
        }
        FusionSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        FusionSDK.getInstance().onLowMemory(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (ApplicationInterceptor.getInstance().handleOnTerminate(this)) {
            return;
        }
        FusionSDK.getInstance().onTerminate(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        FusionSDK.getInstance().onTrimMemory(this, level);
    }
}

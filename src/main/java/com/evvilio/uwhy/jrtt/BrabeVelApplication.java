/*
 * At application start, names the activity the splash screen opens next and the ad manager class,
 * then runs AdUnifyManager's startup hook with this application.
 */
package com.evvilio.uwhy.jrtt;

import com.galsavan.android.fusion.platform.BridgeApplication;
import com.dalretra.adunify.AdUnifyManager;
import com.galsavan.android.fusion.options.SplashActivity;

public class BrabeVelApplication extends BridgeApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        SplashActivity.setMainActivityClassName("org.cocos2dx.javascript.AppActivity");

        AdUnifyManager.setAdClassName("com.dalretra.adunify.bytedance.ByteDanceAdManager");
        AdUnifyManager.getInstance().onApplicationCreate(this);
    }
}

package com.evvilio.uwhy.jrtt;

import com.galsavan.android.fusion.platform.BridgeApplication;
import com.dalretra.adunify.AdUnifyManager;

public class BrabeVelApplication extends BridgeApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // Ad setup runs after super.onCreate(), and the class name is set before the instance is
        // first fetched.
        AdUnifyManager.setAdClassName("com.dalretra.adunify.bytedance.ByteDanceAdManager");
        AdUnifyManager.getInstance().onApplicationCreate(this);
    }
}

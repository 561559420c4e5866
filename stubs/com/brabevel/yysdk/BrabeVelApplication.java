/*
 * Stand-in for the channel SDK's Application (the channel's SDK is not rebuilt): as the channel's
 * does, it hands the base context to YYSDK, which registers the statistics routers.
 */
package com.brabevel.yysdk;

import android.app.Application;
import android.content.Context;

import com.brabevel.sdk.YYSDK;

public class BrabeVelApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YYSDK.getInstance().onAppAttachBaseContext(this, base);
    }
}

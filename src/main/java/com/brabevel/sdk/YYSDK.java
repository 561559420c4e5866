/*
 * Process-wide singleton entry point. onAppAttachBaseContext registers the routers that
 * RouterFactory builds from the com.brabevel.sdk.routers package as MWStatistics implementations
 * with PluginRegistry. init stores the context and forwards the flag and arguments to
 * YYStatistics.
 */
package com.brabevel.sdk;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.brabevel.sdk.base.MWStatistics;
import com.brabevel.sdk.plugins.YYStatistics;

import unnamed.PluginRegistry;
import unnamed.RouterFactory;

public class YYSDK {

    @SuppressLint("StaticFieldLeak")
    private final static YYSDK yysdk = new YYSDK();

    private YYSDK() {}

    public static YYSDK getInstance(){
        return yysdk;
    }

    private Context context;

    private void registerPlugin(Application application) {
        try {
            String[] routerPackages = new String[]{
                    "com.brabevel.sdk.routers"};
            PluginRegistry.register(MWStatistics.class, RouterFactory.createRouters(application, routerPackages));
        } catch (PackageManager.NameNotFoundException | IllegalAccessException | InstantiationException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void init(Context context, boolean isDebug, String... array) {
        this.context = context;
        YYStatistics.getInstance().init(context, isDebug, array);
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        registerPlugin(application);
    }
}

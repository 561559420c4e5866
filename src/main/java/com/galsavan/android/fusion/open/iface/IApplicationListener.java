package com.galsavan.android.fusion.open.iface;

import android.content.Context;
import android.content.res.Configuration;

import com.galsavan.android.common.annotation.KeepIt;

/**
 * An application proxy named in the manifest's meta-data; it hears the Application's lifecycle.
 */
@KeepIt
public interface IApplicationListener {

    void attachBaseContext(Context base);

    void onCreate();

    void onConfigurationChanged(Configuration newConfig);

    void onTerminate();
}

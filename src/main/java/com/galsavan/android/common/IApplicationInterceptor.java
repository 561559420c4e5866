package com.galsavan.android.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Implemented by an optional class that a build may add to take over Application callbacks. Each
 * method returns true when it handled the callback.
 */
public interface IApplicationInterceptor {

    boolean handleAttachBaseContext(Application app, Context context);

    boolean handleOnConfigurationChanged(Application app, Configuration newConfiguration);

    boolean handleOnCreate(Application app);

    boolean handleOnTerminate(Application app);
}

/*
 * Singleton that forwards Application lifecycle calls to a handler created by reflection from a
 * fixed class name. It reports false whenever that handler is absent. The handler is created once,
 * while the singleton is constructed, and is never replaced. The two memory callbacks answer true
 * without consulting it.
 */
package com.galsavan.android.common;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.reflect.InvocationTargetException;

public class ApplicationInterceptor {
    /**
     * The named class must implement IApplicationInterceptor, because the cast in mHandler's
     * initializer is outside the try block.
     */
    private static final String CLASS_NAME = "com.galsavan.android.fusion.platform.ApplicationInterceptor";
    private static final String TAG = "ApplicationInterceptor";

    private static class Holder {
        /**
         * Created on the first getInstance() call through the holder-class idiom. JVM class
         * initialization creates it once without explicit locking.
         */
        private static final ApplicationInterceptor instance_ = new ApplicationInterceptor();
    }

    /**
     * Runs during construction. It is null when the class is missing or cannot be instantiated,
     * which turns each forwarding method into a no-op returning false.
     */
    private IApplicationInterceptor mHandler = (IApplicationInterceptor) instance();

    private ApplicationInterceptor() {
    }

    public static ApplicationInterceptor getInstance() {
        return Holder.instance_;
    }

    private Object instance() {
        try {
            return Class.forName(CLASS_NAME).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            /* fail to create instance */
        } catch (NoSuchMethodException e) {
            /* fail to get constructor method */
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // A missing class is ignored silently, while the other reflection failures print a stack
        // trace. Every failure path ends here with null.
        return null;
    }

    public boolean handleAttachBaseContext(Application app, Context context) {
        if (mHandler != null) {
            return mHandler.handleAttachBaseContext(app, context);
        }

        return false;
    }

    public boolean handleOnConfigurationChanged(Application app, Configuration newConfiguration) {
        if (mHandler != null) {
            return mHandler.handleOnConfigurationChanged(app, newConfiguration);
        }

        return false;
    }

    public boolean handleOnCreate(Application app) {
        if (mHandler != null) {
            return mHandler.handleOnCreate(app);
        }

        return false;
    }

    public boolean handleOnLowMemory(Application app) {
        // Answers true regardless of mHandler; the handler is never asked about low memory.
        return true;
    }

    public boolean handleOnTerminate(Application app) {
        if (mHandler != null) {
            return mHandler.handleOnTerminate(app);
        }

        return false;
    }

    public boolean handleOnTrimMemory(Application app) {
        // Also answers true without consulting mHandler.
        return true;
    }
}

/*
 * Maps integer plugin types to class names and builds plugin objects from those names by
 * reflection; it also reads the SDK's properties asset and the app's manifest meta-data.
 * loadPluginConfig fills the shared map, either from the fusion_plugin_config.xml asset or, when
 * FusionTools returns null for it, from built-in class names chosen by isAlpha. initPlugin then
 * looks a type up and calls that class's one-argument Activity constructor. initPlugin therefore
 * depends on loadPluginConfig having run on the instance from getInstance; otherwise every type
 * counts as unsupported and null comes back.
 */
package com.galsavan.android.fusion.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.parameters.FusionParameters;
import com.galsavan.android.fusion.open.utils.FusionTools;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("UseSparseArrays")
public class PluginFactory {

    /**
     * 日志标识
     */
    private static final String TAG = "Fusion_" + PluginFactory.class.getSimpleName();

    /**
     * alpha版的platform。
     */
    private static final String ALPHA_USER_CLASS = "com.galsavan.android.fusion.platform.AlphaUser";
    private static final String ALPHA_PAY_CLASS = "com.galsavan.android.fusion.platform.AlphaPay";

    /**
     * Lazily created single instance; getInstance keeps returning it, so the map filled by
     * loadPluginConfig is seen by every later caller.
     */
    private static PluginFactory mInstance = null;

    /**
     * Type number to fully qualified class name; a later put for the same type replaces the
     * earlier name.
     */
    private Map<Integer, String> mSupportedPlugins = null;

    private PluginFactory() {
        mSupportedPlugins = new HashMap<Integer, String>();
    }

    public static PluginFactory getInstance() {
        if (mInstance == null) {
            mInstance = new PluginFactory();
        }

        return mInstance;
    }

    private String getPluginName(int type) {
        if (mSupportedPlugins.containsKey(type)) {
            return mSupportedPlugins.get(type);
        }

        return null;
    }

    /**
     * True only when both alpha classes load; Class.forName throws rather than returning null, so
     * any missing class ends in the catch and yields false.
     */
    private static boolean isAlpha() {
        try {
            Class<?> alphaUserClass = Class.forName(ALPHA_USER_CLASS);
            Class<?> alphaPayClass = Class.forName(ALPHA_PAY_CLASS);
            return alphaUserClass != null && alphaPayClass != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private boolean isSupportPlugin(int type) {
        return mSupportedPlugins.containsKey(type);
    }

    /**
     * 获取FusionSDK的参数表
     */
    public FusionParameters getFusionSDKParameters(Context context) {
        return new FusionParameters(FusionTools.getAssetPropConfig(context, "fusion_config.properties"));
    }

    /**
     * Returns the application's manifest meta-data, or an empty Bundle when the package lookup
     * fails or there is none, so callers never get null.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // DO NOTHING
        }

        return new Bundle();
    }

    /**
     * Returns a new plugin instance or null; an unknown type, a missing class, no Activity
     * constructor or a constructor error is logged and swallowed rather than thrown.
     */
    public Object initPlugin(int pluginType) {

        String pluginName = "";
        try {

            if (isSupportPlugin(pluginType)) {
                pluginName = getPluginName(pluginType);

                Class<?> pluginClass = Class.forName(pluginName);
                // The plugin class must declare a constructor taking exactly one Activity; the
                // SDK's current context is passed as that argument.
                Constructor<?> pluginConstructor = pluginClass.getDeclaredConstructor(Activity.class);
                try {
                    return pluginConstructor.newInstance(FusionSDK.getInstance().getContext());
                } catch (InstantiationException e) {
                    Log.e(TAG, "# EE: InstantiationException: " + pluginName);
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "# EE: IllegalAccessException: " + pluginName);
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    Log.e(TAG, "# EE: InvocationTargetException: " + pluginName);
                    e.printStackTrace();
                }
            } else {
                // Types 1 and 2 are the ones loadPluginConfig fills in when no XML config exists,
                // so their absence is logged as an error with a manifest hint, while other types
                // only warn.
                if (pluginType == 1 || pluginType == 2) {
                    Log.e(TAG, "# EE: The config of the FusionSDK is not support plugin type:" + pluginType);
                    Log.e(TAG, "# EE: 请设置AndroidManifest.xml文件的application节点属性android:name的值为com.galsavan.android.fusion.FusionSDKApplication");
                } else {
                    Log.w(TAG, "# WW: The config of the FusionSDK is not support plugin type:" + pluginType);
                }
            }

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "# EE: Class.forName: " + pluginName);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "# EE: NoSuchMethodException: " + pluginName);
            e.printStackTrace();
        }

        return null;
    }

    public void loadPluginConfig(Context context) {

        // With no plugin XML, fall back to built-in class names for types 1 and 2, preferring the
        // alpha platform when both of its classes load; no other type is added.
        String configs = FusionTools.getAssetConfigs(context, "fusion_plugin_config.xml");
        if (configs == null) {
            if (isAlpha()) {
                mSupportedPlugins.put(1, ALPHA_USER_CLASS);
                mSupportedPlugins.put(2, ALPHA_PAY_CLASS);
            } else {
                mSupportedPlugins.put(1, "com.galsavan.android.fusion.platform.GalsaVanUser");
                mSupportedPlugins.put(2, "com.galsavan.android.fusion.platform.GalsaVanPay");
            }
            return;
        }

        XmlPullParser xmlParser = Xml.newPullParser();

        try {
            xmlParser.setInput(new StringReader(configs));
            int eventType = xmlParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                if (eventType == XmlPullParser.START_TAG) {

                    // Only plugin start tags matter; each needs an integer type attribute, because
                    // a NumberFormatException from parseInt is not caught here, and a repeated
                    // type keeps the last name seen.
                    if ("plugin".equals(xmlParser.getName())) {
                        // 如果找到，则获取该元素下的type和name属性的值
                        int type = Integer.parseInt(xmlParser.getAttributeValue(null, "type"));
                        String name = xmlParser.getAttributeValue(null, "name");
                        mSupportedPlugins.put(type, name);
                    }

                }

                eventType = xmlParser.next();
            }

        } catch (XmlPullParserException e) {

            // A parse or read error ends the loop; entries stored before it stay in the map and
            // later ones are never added.
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
    }
}

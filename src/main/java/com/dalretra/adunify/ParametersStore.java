package com.dalretra.adunify;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The ad settings: the application's manifest meta-data by key, and its resources by name. A
 * missing key or resource gives the fallback.
 */
public class ParametersStore implements IParametersProvider {
    private final Application application;
    private final Bundle metaData;

    public ParametersStore(Application application) {
        this.application = application;
        Bundle data = null;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        metaData = data != null ? data : new Bundle();
    }

    /**
     * Meta-data values are typed by their text (a number becomes an Integer), so each is read as text.
     */
    @Override
    public String getString(String key, String defaultStr) {
        Object value = metaData.get(key);
        return value == null ? defaultStr : String.valueOf(value);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        try {
            return Integer.parseInt(getString(key, "" + defaultValue));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The name is "type/name", such as "layout/dlg_dislike_custom".
     */
    @Override
    public int getResourceId(String name, int defaultValue) {
        int id = application.getResources().getIdentifier(name, null, application.getPackageName());
        return id == 0 ? defaultValue : id;
    }

    @Override
    public String getResourceString(String name, String defaultStr) {
        int id = application.getResources().getIdentifier(name, "string", application.getPackageName());
        return id == 0 ? defaultStr : application.getString(id);
    }
}

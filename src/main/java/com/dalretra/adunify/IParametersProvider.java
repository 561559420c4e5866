/*
 * Typed configuration and resource lookups, each taking a default value, handed to
 * IAdManager.init.
 */
package com.dalretra.adunify;

public interface IParametersProvider {

    boolean getBoolean(String key, boolean defaultValue);

    int getInt(String key, int defaultValue);

    int getResourceId(String name, int defaultValue);

    String getResourceString(String name, String defaultStr);

    String getString(String key, String defaultStr);
}

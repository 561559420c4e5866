package com.dalretra.adunify;

/**
 * Each lookup takes a fallback value as its second argument.
 */
public interface IParametersProvider {

    boolean getBoolean(String key, boolean flag);

    int getInt(String key, int i);

    int getResourceId(String name, int i);

    String getResourceString(String name, String defaultStr);

    String getString(String key, String defaultStr);
}

package com.galsavan.android.fusion.open.iface;

/**
 * Configuration values by group id and key name.
 */
public interface IParameterProvider {

    boolean containsParameter(int keyId, String name);

    Boolean getBoolean(int keyId, String name, boolean defVal);

    int getInteger(int keyId, String name, int defVal);

    String getParameter(int keyId, String name);

    String getString(int keyId, String name, String defVal);
}

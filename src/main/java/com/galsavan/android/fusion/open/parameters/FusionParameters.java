package com.galsavan.android.fusion.open.parameters;

import com.galsavan.android.common.Numeric;
import com.galsavan.android.common.annotation.KeepIt;

import java.util.Properties;

/**
 * The fusion SDK's parameters, read from the fusion_config.properties asset.
 */
@KeepIt
public class FusionParameters {
    private final Properties properties;

    public FusionParameters(Properties properties) {
        this.properties = properties != null ? properties : new Properties();
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }

    /**
     * 0 for a missing or malformed value.
     */
    public int getInt(String key) {
        return Numeric.convertToNumber(getString(key), 0);
    }

    /**
     * True for "true" or "1" in any letter case; null for a missing key.
     */
    public Boolean getBoolean(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }
}

/*
 * Holds the orientation, game ID and app key read from a parameter provider. The private
 * constructor leaves the nested ConfigFactory as the way to build one, and it fills the fields
 * through chained setters that each return the same object.
 */
package com.galsavan.android.fusion.platform;

import com.galsavan.android.fusion.open.iface.IParameterProvider;

public class PlatformConfig {
    private boolean landscape = true;
    private String gameId = "";
    private String appKey = "";

    private PlatformConfig() {

    }

    public PlatformConfig setGameId(String gameId) {
        this.gameId = gameId;
        return this;
    }

    public PlatformConfig setLandscape(boolean isLandscape) {
        this.landscape = isLandscape;
        return this;
    }

    public String getGameId() {
        return gameId;
    }

    public PlatformConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class ConfigFactory {
        public PlatformConfig fromProvider(IParameterProvider provider) {
            final String DEFAULT_ORIENTATION = "Landscape";
            String orientation = provider.getString(2, "orientation", DEFAULT_ORIENTATION);
            // Any value other than PORTRAIT in any letter case counts as landscape, including the
            // Landscape default and an unknown value such as upright.
            boolean isLandscape = !"PORTRAIT".equalsIgnoreCase(orientation);
            PlatformConfig config = new PlatformConfig();

            return config.setLandscape(isLandscape)
                    .setGameId(provider.getString(2, "gameId", ""))
                    .setAppKey(provider.getString(2, "appKey", ""))
                   ;
        }
    }

}

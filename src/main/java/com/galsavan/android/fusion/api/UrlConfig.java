package com.galsavan.android.fusion.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Derives the fusion server's API base from fusion_url. Optional fusion_domains (comma separated
 * base URLs) replace it, the first taking effect on apply.
 */
public class UrlConfig {
    private static final String TAG = "UrlConfig";
    private String fusionUrl = null;
    private String[] domains = new String[0];

    public void init(Context context) {
        fusionUrl = null;
        domains = new String[0];
    }

    public void setFusionUrl(String fusionUrl) {
        this.fusionUrl = fusionUrl;
    }

    /**
     * The fusion URL with one trailing slash, or null before it is set.
     */
    public String getBaseUrl() {
        if (TextUtils.isEmpty(fusionUrl)) {
            return null;
        }
        return fusionUrl.endsWith("/") ? fusionUrl : fusionUrl + "/";
    }

    public void setDomains(String domains) {
        this.domains = TextUtils.isEmpty(domains) ? new String[0] : domains.split(",");
    }

    public void apply() {
        for (String domain : domains) {
            if (!TextUtils.isEmpty(domain.trim())) {
                String base = domain.trim();
                ApiClient.setBaseUrl(base.endsWith("/") ? base : base + "/");
                Log.i(TAG, "# >>> [F] domain: " + base);
                return;
            }
        }
    }
}

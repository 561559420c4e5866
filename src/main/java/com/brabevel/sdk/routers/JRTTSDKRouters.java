/*
 * Adds a fresh JRTTSDK under the key "JRTTSDK", replacing any earlier entry with that key.
 */
package com.brabevel.sdk.routers;

import com.brabevel.other.sdk.JRTTSDK;
import com.brabevel.sdk.connector.IRouteLoad;

import java.util.HashMap;

public class JRTTSDKRouters implements IRouteLoad {

    @Override
    public void onInitStatistics(HashMap<String, Object> routers) {
        routers.put("JRTTSDK", new JRTTSDK());
    }
}

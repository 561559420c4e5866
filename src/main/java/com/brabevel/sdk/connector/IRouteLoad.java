package com.brabevel.sdk.connector;

import java.util.HashMap;

/**
 * A router class in a router package: it puts its plugins into the map under their names.
 */
public interface IRouteLoad {

    void onInitStatistics(HashMap<String, Object> routers);
}

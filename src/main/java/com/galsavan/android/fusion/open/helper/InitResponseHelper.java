/*
 * Builds the InitResponse that reports the zone FusionSDK currently holds, packed as JSON text in
 * the response's extension.
 */
package com.galsavan.android.fusion.open.helper;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.response.InitResponse;

import org.json.JSONObject;

public class InitResponseHelper {

    /**
     * The init result whose extension carries the zone, as {"zoneId":"..","zoneDesc":".."}.
     */
    public static InitResponse ZoneInitResponseFactory(boolean isSDKExit) {
        String extension = "";
        try {
            JSONObject zone = new JSONObject();
            zone.put("zoneId", FusionSDK.getInstance().getZoneId());
            zone.put("zoneDesc", FusionSDK.getInstance().getZoneDesc());
            extension = zone.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new InitResponse(isSDKExit, extension);
    }
}

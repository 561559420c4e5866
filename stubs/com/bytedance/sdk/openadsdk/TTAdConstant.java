/*
 * Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk, an ad service that is not
 * rebuilt): ads are not fetched or shown; a loaded rewarded video is delivered and then reported
 * cached on the main looper, and showing it plays its events in order.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public enum RitScenes {
        HOME_OPEN_BONUS, GAME_MORE_OPPORTUNITIES, CUSTOMIZE_SCENES
    }
}

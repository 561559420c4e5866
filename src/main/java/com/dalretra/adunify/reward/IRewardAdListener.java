/*
 * Callbacks for the result of loading a reward ad.
 */
package com.dalretra.adunify.reward;

public interface IRewardAdListener {

    void onAdLoaded();

    void onAdFailed(int code, String message);
}

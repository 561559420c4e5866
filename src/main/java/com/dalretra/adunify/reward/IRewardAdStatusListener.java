/*
 * Callbacks for the events of a reward ad while it is shown and watched.
 */
package com.dalretra.adunify.reward;

public interface IRewardAdStatusListener {

    void onAdShow();

    void onAdClosed();

    void onAdClicked();

    void onAdReward();

    void onAdCompleted();

    void onAdError(int code, String message);
}

/*
 * Contract that an ad implementation fulfils for AdUnifyManager: one init call with a parameter
 * provider, activity lifecycle callbacks, a boolean back-press result passed back to the caller,
 * and loading and showing reward ads by name. Implementations need a constructor that takes an
 * Application.
 */
package com.dalretra.adunify;

import android.app.Activity;
import android.os.Bundle;

import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;

public interface IAdManager {

    void init(IParametersProvider iParametersProvider);

    void loadRewardAd(Activity activity, String rewardName, IRewardAdListener iRewardAdListener);

    boolean onBackPressed(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void showRewardAd(Activity activity, String rewardName, IRewardAdStatusListener iRewardAdStatusListener);
}

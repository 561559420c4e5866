/*
 * Wraps the ByteDance reward video SDK behind IAdManager. Each loadRewardAd call creates a new
 * RewardVideoSession, appends it to a FIFO queue for its ad id, and starts an SDK load.
 * showRewardAd takes the first ready session from that id's queue and shows it. Sessions that are
 * not ready and sit ahead of it are dropped. A session becomes ready when the SDK hands over its
 * ad, and it stops being ready once shown. init must run first, because loading goes through
 * ByteDanceSdkInitializer.getAdManager, which throws until the SDK is initialized.
 */
package com.dalretra.adunify.bytedance;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dalretra.adunify.IAdManager;
import com.dalretra.adunify.IParametersProvider;
import com.dalretra.adunify.reward.IRewardAdListener;
import com.dalretra.adunify.reward.IRewardAdStatusListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class ByteDanceAdManager implements IAdManager {
    private static final String TAG = ByteDanceAdManager.class.getSimpleName();


    private Application application;

    /**
     * Set in showRewardVideo to the session most recently passed to showAd.
     */
    private AtomicReference<RewardVideoSession> currentAd;

    /**
     * One load-then-show attempt for one ad id. The listeners are kept in fields so the anonymous
     * SDK callbacks reach whichever listener was stored last.
     */
    private static class RewardVideoSession {
        private TTAdNative adNative;

        private TTRewardVideoAd rewardVideoAd;

        private String rewardAdId;

        private IRewardAdListener loadListener;

        private IRewardAdStatusListener statusListener;

        private Integer id;

        /**
         * Shared by all sessions and incremented once per public constructor call, so the first
         * session gets id 1. The id only appears in log lines.
         */
        private static AtomicInteger instanceCounter = new AtomicInteger(0);

        private RewardVideoSession() {
            loadListener = null;
            statusListener = null;
        }

        public RewardVideoSession(String rewardAdId) {
            id = instanceCounter.addAndGet(1);
            Log.i(TAG, "# >>> [A] constructor: " + id);
            this.rewardAdId = rewardAdId;
            loadListener = null;
            statusListener = null;
        }

        /**
         * True from onRewardVideoAdLoad until showAd clears the ad. That can be before
         * onRewardVideoCached, so a session may be shown before its load listener has heard
         * onAdLoaded.
         */
        public boolean isReady() {
            if (rewardVideoAd != null) {
                return true;
            }
            return false;
        }

        public void loadAd(Activity activity, int orientation, boolean isExpress, IRewardAdListener loadListener) {
            Log.i(TAG, "# >>> [A] loadAd: " + id + " RewardAdId: " + rewardAdId);

            // A fresh TTAdNative is created for every load from the application context. This
            // throws a RuntimeException if ByteDanceSdkInitializer.init has not run.
            adNative = ByteDanceSdkInitializer.getAdManager().createAdNative(activity.getApplicationContext());

            this.loadListener = loadListener;

            // Both branches ask for reward amount 1, deep-link support and the caller's
            // orientation. Only the express slot also sets an accepted view size of 500 by 500.
            AdSlot adSlot = null;
            if (isExpress) {
                adSlot = new AdSlot.Builder()
                        .setCodeId(rewardAdId)
                        .setSupportDeepLink(true)
                        .setRewardName("")
                        .setRewardAmount(1)
                        .setExpressViewAcceptedSize(500, 500)
                        .setUserID("")
                        .setMediaExtra("")
                        .setOrientation(orientation)
                        .build();
            } else {
                adSlot = new AdSlot.Builder()
                        .setCodeId(rewardAdId)
                        .setSupportDeepLink(true)
                        .setRewardName("")
                        .setRewardAmount(1)
                        .setUserID("")
                        .setMediaExtra("")
                        .setOrientation(orientation)
                        .build();
            }

            adNative.loadRewardVideoAd(
                    adSlot,
                    new TTAdNative.RewardVideoAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            if (RewardVideoSession.this.loadListener != null) {
                                // The SDK error is reported with code -1 and the SDK's own code
                                // appended to the text; for example, message "timeout" with code 5
                                // becomes "timeout code: 5".
                                RewardVideoSession.this.loadListener.onAdFailed(-1, message + " code: " + code);
                            }
                        }

                        @Override
                        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                            // Storing the ad is what makes isReady true. The load listener is not
                            // told here; that waits for onRewardVideoCached.
                            rewardVideoAd = ad;
                        }

                        @Override
                        public void onRewardVideoCached() {
                            if (RewardVideoSession.this.loadListener != null) {
                                RewardVideoSession.this.loadListener.onAdLoaded();
                            }
                        }
                    });
        }

        /**
         * The interaction listener is attached before showRewardVideoAd so that the first
         * callbacks, such as onAdShow, are not missed.
         */
        public void showAd(Activity activity, IRewardAdStatusListener statusListener) {
            Log.i(TAG, "# >>> [A] showAd: " + id );

            this.statusListener = statusListener;

            if (rewardVideoAd != null) {
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (RewardVideoSession.this.statusListener != null) {
                            RewardVideoSession.this.statusListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (RewardVideoSession.this.statusListener != null) {
                            RewardVideoSession.this.statusListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (RewardVideoSession.this.statusListener != null) {
                            RewardVideoSession.this.statusListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (RewardVideoSession.this.statusListener != null) {
                            RewardVideoSession.this.statusListener.onAdCompleted();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        if (RewardVideoSession.this.statusListener != null) {
                            RewardVideoSession.this.statusListener.onAdError(-1, "");
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The reward fires only when the SDK verifies it; the amount and name it
                        // passes are ignored.
                        if (rewardVerify && RewardVideoSession.this.statusListener != null) {
                            RewardVideoSession.this.statusListener.onAdReward();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is reported as onAdClosed; the status listener has no separate
                        // skip event.
                        if (RewardVideoSession.this.statusListener != null) {
                            RewardVideoSession.this.statusListener.onAdClosed();
                        }
                    }
                });
                rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                // Clearing the ad makes the session not ready, so it can never be shown twice.
                // pollReadyAd has already taken it out of its queue.
                rewardVideoAd = null;
            } else {
                if (this.statusListener != null) {
                    // A show with no loaded ad reports code -1 through the status listener instead
                    // of throwing.
                    this.statusListener.onAdError(-1, "请先加载广告");
                }
            }
        }

        @Override
        protected void finalize() throws Throwable {
            Log.i(TAG, "# >>> [A] finalize: " + id );
            super.finalize();
        }
    }

    /**
     * Maps each ad id to its sessions in load order. It is only read or changed inside
     * synchronized(this) in enqueueAd and pollReadyAd.
     */
    private Map<String, Queue<RewardVideoSession>> adQueues = new HashMap<>();

    public ByteDanceAdManager(Application application) {
        this.application = application;
        currentAd = new AtomicReference<>(null);
    }

    @Override
    public void init(IParametersProvider parametersProvider) {
        // Missing parameters fall back to an empty id and name and to debug off.
        String appId = parametersProvider.getString("TT_APP_ID", "");
        String appName = parametersProvider.getString("TT_APP_NAME", "");
        boolean isDebug = parametersProvider.getBoolean("TT_DEBUG", false);

        Log.i(TAG, "# >>> [A] AppId: " + appId);
        Log.i(TAG, "# >>> [A] AppName: " + appName);
        Log.i(TAG, "# >>> [A] Debug: " + isDebug);
        // Only the first call actually initializes the SDK. Later calls overwrite the stored
        // values, but the SDK keeps its first configuration.
        ByteDanceSdkInitializer.init(application, appId, appName, isDebug);
    }

    @Override
    public void loadRewardAd(Activity activity, String adId, IRewardAdListener loadListener) {
        loadRewardVideo(activity, adId, loadListener);
    }

    @Override
    public void showRewardAd(Activity activity, String adId, IRewardAdStatusListener statusListener) {
        showRewardVideo(activity, adId, statusListener);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public boolean onBackPressed(Activity activity) {
        return false;
    }

    private void loadRewardVideo(Activity activity, String rewardAdId, IRewardAdListener loadListener) {
        // A null or empty id is rejected before any session is queued. loadListener must be
        // non-null here, because it is called without a check.
        if (TextUtils.isEmpty(rewardAdId)) {
            loadListener.onAdFailed(-1, "广告ID为空");
            return;
        }

        RewardVideoSession rewardVideoSession = new RewardVideoSession(rewardAdId);

        // The session is queued before its load starts, so a still-loading or failed session stays
        // in the queue until a later show drops it.
        enqueueAd(rewardAdId, rewardVideoSession);

        // Every load from this manager uses orientation 1 and the express slot.
        rewardVideoSession.loadAd(activity, 1, true, loadListener);
    }

    private void showRewardVideo(Activity activity, String rewardAdId, IRewardAdStatusListener statusListener) {
        RewardVideoSession rewardVideoSession = pollReadyAd(rewardAdId);

        if (rewardVideoSession == null) {
            // No ready session for this id is reported as code -1; statusListener must be
            // non-null, as it is called without a check.
            statusListener.onAdError(-1, "广告为空、过期或失效");
            return;
        }

        currentAd = new AtomicReference<>(rewardVideoSession);

        rewardVideoSession.showAd(activity, statusListener);
    }

    /**
     * Appends to the id's existing queue. A missing queue, or a key mapped to null, is replaced by
     * a new queue that holds just this session.
     */
    private void enqueueAd(String adId, RewardVideoSession session) {
        synchronized (this) {
            if (adQueues.containsKey(adId)) {
                Queue<RewardVideoSession> queue = adQueues.get(adId);
                if (queue != null) {
                    queue.offer(session);
                    return;
                }
            }
            adQueues.remove(adId);
            Queue<RewardVideoSession> queue = new LinkedList<RewardVideoSession>();
            queue.offer(session);
            adQueues.put(adId, queue);
        }
    }

    /**
     * Polls from the head and throws away every session that is not ready until it finds one. For
     * example, with [A loading, B ready, C ready], A is dropped, B is returned and C stays queued.
     * An unknown id, or a queue with no ready session, gives null, and in the second case the
     * queue is left empty. A dropped session that was still loading can still report to its load
     * listener later, but it can no longer be shown.
     */
    private RewardVideoSession pollReadyAd(String adId) {
        synchronized (this) {
            Queue<RewardVideoSession> queue = adQueues.get(adId);
            if (queue == null) {
                return null;
            }
            while (queue.size() > 0) {
                RewardVideoSession session = queue.poll();
                if (session.isReady()) {
                    return session;
                }
            }
            return null;
        }
    }
}

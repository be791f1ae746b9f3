/*
 * Stand-in for the Bytedance ad SDK (a vendor AAR, not served here); written from this app's calls.
 * An ad service is not rebuilt: showing the video reports it shown, the reward verified,
 * the video complete and the ad closed, at once.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener mListener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scenes, String customScene) {
        mListener.onAdShow();
        mListener.onRewardVerify(true, 1, customScene, 0, "");
        mListener.onVideoComplete();
        mListener.onAdClose();
    }
}

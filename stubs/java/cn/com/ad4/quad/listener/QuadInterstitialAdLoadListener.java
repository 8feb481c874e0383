/*
 * Stand-in for the QUAD ad SDK, which no registry serves: only the members the app calls.
 * It serves no ad.
 */
package cn.com.ad4.quad.listener;

import cn.com.ad4.quad.view.QuadInterstitialAd;

public interface QuadInterstitialAdLoadListener {
    void onAdReady(QuadInterstitialAd interstitialAd);

    void onAdFailed(int errorCode, String errorMsg);

    void onAdShowed();

    void onAdClosed();

    void onAdClick();
}

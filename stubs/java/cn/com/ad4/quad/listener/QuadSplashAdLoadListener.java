/*
 * Stand-in for the QUAD ad SDK, which no registry serves: only the members the app calls.
 * It serves no ad.
 */
package cn.com.ad4.quad.listener;

import cn.com.ad4.quad.view.QuadSplashAd;

public interface QuadSplashAdLoadListener {
    void onAdReady(QuadSplashAd splashAd);

    void onAdClick();

    void onAdFailed(int code, String msg);

    void onAdShowed();

    void onAdDismissed();
}

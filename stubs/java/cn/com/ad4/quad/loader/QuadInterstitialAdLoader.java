/*
 * Stand-in for the QUAD ad SDK, which no registry serves: only the members the app calls.
 * It serves no ad.
 */
package cn.com.ad4.quad.loader;

import android.util.Log;

import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;

public class QuadInterstitialAdLoader {
    private final QuadInterstitialAdLoadListener listener;

    public QuadInterstitialAdLoader(QuadInterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        Log.i("QUAD", "interstitial ad requested: none served");
        listener.onAdFailed(-1, "no ad");
    }
}

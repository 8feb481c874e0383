/*
 * Stand-in for the QUAD ad SDK, which no registry serves: only the members the app calls.
 * It serves no ad.
 */
package cn.com.ad4.quad.loader;

import android.util.Log;

import cn.com.ad4.quad.listener.QuadSplashAdLoadListener;

public class QuadSplashAdLoader {
    private final QuadSplashAdLoadListener listener;

    public QuadSplashAdLoader(QuadSplashAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        Log.i("QUAD", "splash ad requested: none served");
        listener.onAdFailed(-1, "no ad");
    }
}

/*
 * Stand-in for the QUAD ad SDK, which no registry serves: only the members the app calls.
 * It serves no ad.
 */
package cn.com.ad4.quad.view;

import android.content.Context;
import android.view.View;

public class QuadSplashAd extends View {
    public QuadSplashAd(Context context) {
        super(context);
    }

    public void setSplash(boolean splash) {
    }

    public void next() {
    }
}

/*
 * Stand-in for the QUAD ad SDK, which no registry serves: only the members the app calls.
 * It serves no ad.
 */
package cn.com.ad4.quad.view;

public class QuadInterstitialAd {
    public void show() {
    }
}

/*
 * Opens the page given by the "url" extra in a WebView under a toolbar showing the "title" extra,
 * and finishes on the back button. A shared counter in LoveAppcation is advanced on each open and
 * triggers an interstitial ad load when it reaches 9.
 */
package com.pelbeto.zuowen.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.listener.QuadInterstitialAdLoadListener;
import cn.com.ad4.quad.loader.QuadInterstitialAdLoader;
import cn.com.ad4.quad.view.QuadInterstitialAd;

import com.pelbeto.zuowen.LoveAppcation;
import com.pelbeto.zuowen.R;
import com.pelbeto.zuowen.base.BaseActivity;

public class WebActivity extends BaseActivity {
    private String url, title = "";
    private WebView webView;
    private TextView tool_text;
    private Boolean is_show = true;
    private ImageView back;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.web_layout );
        url = getIntent( ).getStringExtra( "url" );
        title = getIntent( ).getStringExtra( "title" );
        back = findViewById(R.id.back);
        tool_text = findViewById(R.id.tool_text);
        webView = findViewById( R.id.web_layout );
        tool_text.setText(title);
        webView.loadUrl( url );
        webView.setWebViewClient(new MyWebViewClient());
        WebSettings settings = webView.getSettings( );
        settings.setJavaScriptEnabled( true );
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        settings.setSupportZoom(true);//支持缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls( false );
        // Show an interstitial ad on every tenth page opened
        if(LoveAppcation.getNum()==9){
            // Starting from 0, opens one to nine raise the counter to 9, and the tenth resets it
            // to 0 and requests the ad, so the cycle repeats.
            LoveAppcation.setNum(0);
            showad_Interstitial();
        }else{
            LoveAppcation.setNum(LoveAppcation.getNum()+1);
        }
        back.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {
                finish();
            }
        } );

    }

    public void showad_Interstitial(){
        QuadInterstitialAdLoader adLoader = QUAD.getQuadIntersititialAdLoader(this, "YOUR_QUAD_AD_ID", new QuadInterstitialAdLoadListener() {
            @Override
            public void onAdReady(QuadInterstitialAd interstitialAd) {
                interstitialAd.show();
            }
            @Override
            public void onAdFailed(int errorCode, String errorMsg) {
            }
            @Override
            public void onAdShowed() {
            }
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdClick() {
            }
        });

        // The loader can be null, in which case no ad is requested.
        if (adLoader != null) {
            adLoader.loadAds();
        }
    }

    public class MyWebViewClient extends WebViewClient {
        /**
         * Returning true after loading the URL in the same view keeps tapped links inside this
         * WebView instead of handing them to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view,String url){
            view.loadUrl(url);
            return true;
        }
    }
}

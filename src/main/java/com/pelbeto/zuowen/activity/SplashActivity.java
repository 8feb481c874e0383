/*
 * Shows a full-screen launch screen that moves to MainActivity either when a splash ad is
 * dismissed or, if no ad becomes ready, when a 4-second timer fires. canJump is the shared switch:
 * an ad becoming ready clears it so the timer does nothing, and an ad failure sets it again.
 * onPause and onResume pass the screen's visibility on to the ad object, and onDestroy cancels the
 * pending timer. It also reads a saved book list and a msgid extra from the launching intent.
 */
package com.pelbeto.zuowen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.ad4.quad.ad.QUAD;
import cn.com.ad4.quad.listener.QuadSplashAdLoadListener;
import cn.com.ad4.quad.loader.QuadSplashAdLoader;
import cn.com.ad4.quad.view.QuadSplashAd;

import com.pelbeto.zuowen.MainActivity;
import com.pelbeto.zuowen.R;
import com.pelbeto.zuowen.bean.BookInfo;
import com.pelbeto.zuowen.utils.SaveArrayListUtil;
import com.pelbeto.zuowen.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity {
    protected static String uuid;
    protected static final String PREFS_DEVICE_ID = "gank_device_id";
    protected static final String PREFS_FILE = PREFS_DEVICE_ID + ".xml";
    private RelativeLayout splash_layout;
    private LinearLayout splash_ad;
    private String msgid;
    private Context mContext;
    // 延时跳转
    private Handler mHandler;
    /**
     * Read by the delayed timer when it fires; true until an ad is ready.
     */
    private Boolean canJump = true;

    private SaveArrayListUtil listUtil;
    private List<BookInfo.ShowapiResBodyBean.TypeListBean.ChildListBean> booklist = new ArrayList<>();
    private WebView myWebView;
    private String SAVE_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/ChangYingSales/welcome.jpg";


    private QuadSplashAdLoader splashAdLoader;
    private QuadSplashAd quadSplashAd;
    /**
     * Tells the first onResume, which follows onCreate, apart from later ones after a pause.
     */
    private Boolean firstResume = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 隐藏源生状态栏
        StatusBarUtil.setTranslucent(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置显示内容
        setContentView(R.layout.launch_screen);
        listUtil = new SaveArrayListUtil(SplashActivity.this, "booklist");
        booklist = listUtil.getDataList("booklist");
        mContext = this;
        splash_ad = findViewById(R.id.splash_ad);
        splash_layout = findViewById(R.id.splash_layout);
        // Every extra is logged, and the value whose key equals msgid ignoring case is kept. msgid
        // is reset to empty whenever extras exist, so it stays empty without that key.
        // Bundle.getString gives null for non-string values.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            msgid = "";
            for (String key : extras.keySet()) {
                String value = extras.getString(key);
                Log.i("111", key + ":" + value);
                if (key.equalsIgnoreCase("msgid")) {
                    msgid = value;
                }
            }
        }
        mHandler = new Handler();
        // Fallback navigation after 4000 ms. canJump is read when it fires, so an ad becoming
        // ready earlier cancels it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 跳转至 MainActivity
                if (canJump) {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 4000);

        quadSplashAd = new QuadSplashAd(this);

        splashAdLoader = QUAD.getSplashAdLoader(this, "YOUR_SPLASH_AD_ID", new QuadSplashAdLoadListener() {
            @Override
            public void onAdReady(QuadSplashAd splashAd) {
                // Clearing canJump stops the timer from leaving while the ad is shown.
                canJump = false;
                // Removing the view first keeps addView from failing when the ad is already a
                // child of splash_ad.
                splash_ad.removeView(splashAd);
                splash_ad.addView(splashAd);
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdFailed(int code, String msg) {
                // Lets the 4-second timer navigate if it has not fired yet.
                canJump = true;
            }

            @Override
            public void onAdShowed() {
                // Hides the static splash layout so the ad shows on its own.
                splash_layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdDismissed() {//广告关闭后进行该回调
                // Navigation here does not depend on canJump; dismissal always leaves the splash.
                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // When no loader is returned, no ad loads and only the timer leaves the screen.
        if (splashAdLoader != null) {
            splashAdLoader.loadAds();  // 广告拉取开始
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        quadSplashAd.setSplash(false);
    }

    @Override
    protected void onResume() {
        // onPause turns splash off. The first resume only calls next(), while every later one
        // turns splash back on first.
        super.onResume();
        if (firstResume) {
            quadSplashAd.next();
            firstResume = false;
        } else {
            quadSplashAd.setSplash(true);
            quadSplashAd.next();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its 4 seconds opens no main screen.
        mHandler.removeCallbacksAndMessages(null);
    }
}

/*
 * Holds the process-wide application instance and initializes shared preferences and the ad SDK at
 * start. It saves the launch time in milliseconds only while none is stored, which keeps the
 * first-launch time that MainActivity later counts days from.
 */
package com.pelbeto.zuowen;

import android.app.Application;

import cn.com.ad4.quad.ad.QUAD;

import com.pelbeto.zuowen.utils.SharePreferenceManager;
import com.pelbeto.zuowen.utils.UserUtis;

public class LoveAppcation extends Application {
    private static int num;

    private static LoveAppcation sInstance;



    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        SharePreferenceManager.INSTANCE.init(this);
        QUAD.initSdk(this, "YOUR_QUAD_APP_ID", false, -1, -1);
        if (UserUtis.getTime().equals("")) {
            UserUtis.setTime(System.currentTimeMillis()+ "");
        }
    }

    public static LoveAppcation getInstance() {
        return sInstance;
    }

    public static int getNum() {
        return num;
    }

    public static void setNum(int num) {
        LoveAppcation.num = num;
    }

}

/*
 * Builds the main screen: a ViewPager of fragments paired with a tab bar, where the number of
 * pages depends on how many whole days have passed since the first-launch time saved by the
 * application. The two listeners keep tab and pager in step: choosing a tab moves the pager, and
 * swiping the pager selects the matching tab. After the pages are built, the screen asks for
 * phone-state and storage permissions and queries a content provider for a device token.
 */
package com.pelbeto.zuowen;

import android.Manifest;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelbeto.zuowen.adapter.MainTabFragmentAdapter;
import com.pelbeto.zuowen.base.BaseActivity;
import com.pelbeto.zuowen.util.PermissionListener;
import com.pelbeto.zuowen.utils.StatusBarUtil;
import com.pelbeto.zuowen.utils.UserUtis;
import com.pelbeto.zuowen.view.FragmentTabHost;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private ViewPager mViewPager;
    private FragmentTabHost mTabHost;
    /**
     * Tab index is used directly as page index; tabs are added in pager order with ids "0", "1",
     * and so on, so positions match.
     */
    private TabHost.OnTabChangeListener mOnTabChangeListener = new TabHost.OnTabChangeListener() {

        @Override
        public void onTabChanged(String tabId) {
            if(mViewPager != null) {
                mViewPager.setCurrentItem(mTabHost.getCurrentTab());
            }
        }
    };

    private ViewPager.OnPageChangeListener mOnPageChangeListener=new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if(mTabHost != null) {
                mTabHost.setCurrentTab(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // From Lollipop on, the window draws its own status bar background, made transparent;
        // older versions fall back to a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mViewPager = findViewById(R.id.main_container);
        mTabHost = findViewById(R.id.tabhost);
        initView();
    }

    public void initView() {
        StatusBarUtil.setColor(this, Color.BLACK);
        StatusBarUtil.setLightStatusBar(MainActivity.this, false);
        MainTabFragmentAdapter adapter = null;
        String strtime = UserUtis.getTime();
        long time = Long.parseLong(strtime);
        long now = System.currentTimeMillis();
        long dtime = now - time;
        // h holds whole days since the saved time, by integer division by 86,400,000 ms; 3 days 23
        // hours gives 3, and exactly 4 days gives 4.
        long h = dtime / (1000 * 60 * 60 * 24);
        if (strtime.equals("")) {
            mTabHost.setVisibility(View.GONE);
            adapter = new MainTabFragmentAdapter(getSupportFragmentManager(), 1);
        } else {
            // Before day 4 only one page is built and the tab bar is hidden; from day 4 on, two
            // pages with visible tabs. Example: a first launch 5 days ago gives h = 5, so two tabs
            // show.
            if (h < 4) {
                mTabHost.setVisibility(View.GONE);
                adapter = new MainTabFragmentAdapter(getSupportFragmentManager(), 1);
            } else {
                mTabHost.setVisibility(View.VISIBLE);
                adapter = new MainTabFragmentAdapter(getSupportFragmentManager(), 2);
            }
        }
        mViewPager.setAdapter(adapter);
        // A limit of 4 keeps up to four pages on each side of the current one alive, so swiping
        // back does not recreate them.
        mViewPager.setOffscreenPageLimit(4);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.main_container);
        // One tab is added per adapter page, with its index as the tab id, so tab and page
        // positions stay aligned for the two listeners.
        for(int i = 0; i < adapter.getCount(); i++) {
            mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(i))
                    .setIndicator(getTabView(i)), Fragment.class, null);
        }
        mTabHost.setOnTabChangedListener(mOnTabChangeListener);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setCurrentItem(0);

        requestPermission();
        getDeviceToken(MainActivity.this);
    }


    private static final String METHOD_GET_DEVICE_VALIDATION_TOKEN = "getDeviceValidationToken";
    private static final String KEY_DEVICE_VALIDATION_TOKEN = "token";
    private static final String RESULT_DEVICE_VALIDATION_TOKEN_JSON = "device_token_json";

    /**
     * Calls a fixed content provider's getDeviceValidationToken method, reads a JSON string from
     * the result bundle under device_token_json, and returns that JSON's token field. Any
     * exception, such as a missing provider leaving the client null or a missing key, leaves the
     * result empty. The client is released in finally whenever it was acquired.
     * ContentProviderClient.call needs API 17, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static String getDeviceToken(Context context) {
        ContentResolver cr =context. getContentResolver();
        String token = "";
        ContentProviderClient client = null;
        try {
            Uri uri = Uri.parse("content://com.miui.analytics.server.AnalyticsProvider");
            client = cr.acquireContentProviderClient(uri);
            Bundle result = client.call(METHOD_GET_DEVICE_VALIDATION_TOKEN, "", new Bundle());
            String json = result.getString(RESULT_DEVICE_VALIDATION_TOKEN_JSON);
            token = new JSONObject(json).getString(KEY_DEVICE_VALIDATION_TOKEN);
        } catch (Exception e) {
            // provider missing or no token: return an empty token
        } finally {
            if (client != null) {
                client.release();
            }
        }
        return token;
    }

    /**
     * Inflates one tab indicator and sets its icon and title by index. Indices other than the
     * adapter's FRAGMENT_MENU and FRAGMENT_NEWS constants keep the layout's defaults.
     */
    private View getTabView(int idx){
        View tabView = getLayoutInflater().inflate(R.layout.main_tab_item, null);
        TextView tabTitle = tabView.findViewById(R.id.tab_name);
        ImageView icon = tabView.findViewById(R.id.tab_icon);

        switch (idx){
            case MainTabFragmentAdapter.FRAGMENT_MENU:
                icon.setImageResource(R.drawable.main_tab_brand_selector);
                tabTitle.setText("作文");
                break;
            case MainTabFragmentAdapter.FRAGMENT_NEWS:
                icon.setImageResource(R.drawable.main_tab_coupon_selector);
                tabTitle.setText("头条");
                break;
        }
        return tabView;
    }

    private void requestPermission() {
        requestRunTimePermission(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onGranted(List<String> grantedPermission) {

            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

}

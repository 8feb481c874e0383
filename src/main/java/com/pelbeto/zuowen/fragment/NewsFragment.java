/*
 * Builds the news page's tabs. Each time its view is made, it asks the news API for the channel
 * list. The answer arrives on OkHttp's thread and is posted to the main thread. There, one
 * NewsListFragment per channel goes into a new NewsTabAdapter. A failed request only shows the
 * load-failed toast, and nothing retries it.
 */
package com.pelbeto.zuowen.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeto.zuowen.R;
import com.pelbeto.zuowen.adapter.NewsTabAdapter;
import com.pelbeto.zuowen.base.BaseActivity;
import com.pelbeto.zuowen.bean.TabInfo;
import com.pelbeto.zuowen.http.BaseHttpCallback;
import com.pelbeto.zuowen.http.BusinessRequest;
import com.pelbeto.zuowen.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The main screen's second page: one tab per news channel, each listing that channel's news.
 */
public class NewsFragment extends Fragment {
    private ViewPager mViewPager;
    /**
     * Bound to the main looper so showChannels runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_layout, container, false);
        mViewPager = view.findViewById(R.id.news_pager);
        getData();
        return view;
    }

    public void getData() {
        BusinessRequest.requestGet("http://route.showapi.com/109-34?showapi_appid=YOUR_SHOWAPI_APPID&showapi_sign=YOUR_SHOWAPI_SIGN", new BaseHttpCallback() {
            @Override
            public void onFailure(IOException e, Call call) {
                // The fragment may be detached by the time the answer comes; the cast assumes the
                // host is a BaseActivity.
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).showLoadFailed();
                }
            }

            @Override
            public void onResponse(String response, String lastUpdateTime) {
                final TabInfo tabInfo = (TabInfo) JsonUtils.jsonToObject(response, TabInfo.class);
                if (tabInfo != null && tabInfo.getShowapi_res_body() != null && tabInfo.getShowapi_res_body().getChannelList() != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs later on the main thread, which is why showChannels checks
                            // isAdded again.
                            showChannels(tabInfo.getShowapi_res_body().getChannelList());
                        }
                    });
                }
            }
        });
    }

    private void showChannels(List<TabInfo.ShowapiResBodyBean.ChannelListBean> channels) {
        // A fragment that is no longer added cannot use getChildFragmentManager, so a late answer
        // is dropped.
        if (!isAdded()) {
            return;
        }
        List<Fragment> fragments = new ArrayList<>();
        for (TabInfo.ShowapiResBodyBean.ChannelListBean channel : channels) {
            fragments.add(NewsListFragment.newInstance(channel.getChannelId()));
        }
        // A new adapter each time replaces any earlier tabs; fragments and channels share one
        // order, so tab i shows channel i.
        mViewPager.setAdapter(new NewsTabAdapter(getChildFragmentManager(), fragments, channels));
    }
}

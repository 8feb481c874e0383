/*
 * Lists one news channel in a single column and loads it a page at a time through
 * BaseListFragment. The channelId travels in the fragment's arguments and into each request's URL.
 * Each answer's currentPage and allPages decide whether more pages follow.
 */
package com.pelbeto.zuowen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelbeto.zuowen.activity.WebActivity;
import com.pelbeto.zuowen.adapter.NewsListAdapter;
import com.pelbeto.zuowen.base.BaseListFragment;
import com.pelbeto.zuowen.base.BaseLoadMoreAdapter;
import com.pelbeto.zuowen.bean.NewsInfo;
import com.pelbeto.zuowen.http.BaseHttpCallback;
import com.pelbeto.zuowen.http.BusinessRequest;
import com.pelbeto.zuowen.util.JsonUtils;

import java.io.IOException;

import okhttp3.Call;

/**
 * A tab of NewsFragment: one channel's news; a tap opens the news in WebActivity.
 */
public class NewsListFragment extends BaseListFragment<NewsInfo.ShowapiResBodyBean.PagebeanBean.ContentlistBean> {

    /**
     * Arguments keep the channelId across the fragment's recreation by the system.
     */
    public static NewsListFragment newInstance(String channelId) {
        Bundle args = new Bundle();
        args.putString("channelId", channelId);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseLoadMoreAdapter createAdapter(RecyclerView base_list) {
        base_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        NewsListAdapter adapter = new NewsListAdapter(getActivity(), list);
        adapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(RecyclerView.ViewHolder holder, int position, int downX, int downY, int upX, int upY) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", list.get(position).getLink());
                intent.putExtra("title", list.get(position).getTitle());
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    protected void getData(final int page) {
        // channelId and page are appended to the URL as they are.
        BusinessRequest.requestGet("http://route.showapi.com/109-35?showapi_appid=YOUR_SHOWAPI_APPID&showapi_sign=YOUR_SHOWAPI_SIGN&channelId=" + getArguments().getString("channelId") + "&page=" + page, new BaseHttpCallback() {
            @Override
            public void onFailure(IOException e, Call call) {
                // Rolls the page counter back through pageFailed so the same page is asked for
                // again on the next scroll to the end.
                pageFailed(page);
            }

            @Override
            public void onResponse(String response, String lastUpdateTime) {
                NewsInfo newsInfo = (NewsInfo) JsonUtils.jsonToObject(response, NewsInfo.class);
                if (newsInfo != null && newsInfo.getShowapi_res_body() != null && newsInfo.getShowapi_res_body().getPagebean() != null) {
                    NewsInfo.ShowapiResBodyBean.PagebeanBean pagebean = newsInfo.getShowapi_res_body().getPagebean();
                    // hasMore is currentPage < allPages: page 4 of 5 keeps loading, while 5 of 5
                    // stops requests and the footer shows the end.
                    showPage(page, pagebean.getContentlist(), pagebean.getCurrentPage() < pagebean.getAllPages());
                }
            }
        });
    }
}

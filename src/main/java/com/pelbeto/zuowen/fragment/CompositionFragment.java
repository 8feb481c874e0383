/*
 * Lists one category's compositions in two columns and loads them a page at a time through
 * BaseListFragment. The category id travels in the fragment's arguments, and each request puts it
 * in the URL as gradeId. A tap opens DetailActivity for that composition.
 */
package com.pelbeto.zuowen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelbeto.zuowen.activity.DetailActivity;
import com.pelbeto.zuowen.adapter.CompositionListAdapter;
import com.pelbeto.zuowen.base.BaseListFragment;
import com.pelbeto.zuowen.base.BaseLoadMoreAdapter;
import com.pelbeto.zuowen.bean.CompositionBean;
import com.pelbeto.zuowen.http.BaseHttpCallback;
import com.pelbeto.zuowen.http.BusinessRequest;
import com.pelbeto.zuowen.util.JsonUtils;

import java.io.IOException;

import okhttp3.Call;

/**
 * A tab of MenuFragment: the compositions of one category, as BaseListActivity lists them.
 */
public class CompositionFragment extends BaseListFragment<CompositionBean.ResultBean.ListBean> {

    /**
     * Arguments, unlike constructor fields, survive when the system recreates the fragment.
     */
    public static CompositionFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        CompositionFragment fragment = new CompositionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseLoadMoreAdapter createAdapter(RecyclerView base_list) {
        // Set before the adapter is returned, so BaseLoadMoreAdapter sees the grid when attached
        // and its footer spans both columns.
        base_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        CompositionListAdapter adapter = new CompositionListAdapter(getActivity(), list);
        adapter.setOnItemClickListener(new CompositionListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // i indexes the same list the adapter shows; the writer goes under "name" and the
                // composition's name under "title".
                intent.putExtra("id", list.get(i).getId());
                intent.putExtra("name", list.get(i).getWriter());
                intent.putExtra("title", list.get(i).getName());
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    protected void getData(final int page) {
        BusinessRequest.requestGet("http://zuowen.api.juhe.cn/zuowen/baseList?key=YOUR_JUHE_API_KEY&gradeId=" + getArguments().getInt("id") + "&page=" + page, new BaseHttpCallback() {
            @Override
            public void onFailure(IOException e, Call call) {
                // pageFailed rolls the page counter back so the next scroll to the end asks for
                // this page again.
                pageFailed(page);
            }

            @Override
            public void onResponse(String response, String lastUpdateTime) {
                CompositionBean compositionBean = (CompositionBean) JsonUtils.jsonToObject(response, CompositionBean.class);
                // JsonUtils returns null for text that does not parse; a null parse or an answer
                // with no result shows nothing for this page.
                if (compositionBean != null && compositionBean.getResult() != null) {
                    // A page below 50 is the last one.
                    showPage(page, compositionBean.getResult().getList(), compositionBean.getResult().getSize() >= 50);
                }
            }
        });
    }
}

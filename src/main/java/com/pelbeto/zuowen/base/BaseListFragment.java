package com.pelbeto.zuowen.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeto.zuowen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab's page that lists rows a page at a time: page 1 when its view is made, the next one each
 * time the list is scrolled to its end, until a page says it is the last.
 */
public abstract class BaseListFragment<T> extends Fragment {
    protected List<T> list = new ArrayList<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseLoadMoreAdapter adapter;
    private int page = 1;
    /**
     * True while another page may be requested, and again once a request has failed.
     */
    private boolean isAdd = true;

    /**
     * Gives base_list its layout manager and returns its adapter over list.
     */
    protected abstract BaseLoadMoreAdapter createAdapter(RecyclerView base_list);

    /**
     * Requests one page; the answer goes to showPage, from any thread.
     */
    protected abstract void getData(int page);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.baselist_layout, container, false);
        RecyclerView base_list = view.findViewById(R.id.base_list);
        adapter = createAdapter(base_list);
        base_list.setAdapter(adapter);
        base_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && isAdd) {
                    isAdd = false;
                    getData(++page);
                }
            }
        });
        page = 1;
        getData(page);
        return view;
    }

    /**
     * Shows an answered page on the main thread: page 1 replaces the rows, later pages are
     * appended; with hasMore false the adapter shows its end and no more pages are requested.
     */
    protected void showPage(final int page, final List<T> rows, final boolean hasMore) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (page == 1) {
                    list.clear();
                }
                list.addAll(rows);
                adapter.notifyDataSetChanged();
                isAdd = hasMore;
                adapter.setEnd(!hasMore);
            }
        });
    }

    /**
     * A page that got no answer, from any thread: the next scroll to the end asks for it again.
     */
    protected void pageFailed(final int page) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseListFragment.this.page = page - 1;
                isAdd = true;
            }
        });
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).showLoadFailed();
        }
    }
}

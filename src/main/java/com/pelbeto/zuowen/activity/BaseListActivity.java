/*
 * Shows a two-column grid of compositions for one grade id from the intent, fetched page by page
 * from a web API. getData sends the request; its callback fills the shared list and posts a
 * message to mHandler, which builds the adapter on the first page and refreshes it on later ones.
 * A scroll listener asks for the next page when the grid rests at its bottom. isAdd gates this,
 * blocking further requests while one is pending and after the last page.
 */
package com.pelbeto.zuowen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pelbeto.zuowen.R;
import com.pelbeto.zuowen.adapter.CompositionListAdapter;
import com.pelbeto.zuowen.base.BaseActivity;
import com.pelbeto.zuowen.bean.CompositionBean;
import com.pelbeto.zuowen.http.BaseHttpCallback;
import com.pelbeto.zuowen.http.BusinessRequest;
import com.pelbeto.zuowen.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BaseListActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView base_list;
    private CompositionListAdapter adapter;
    private CompositionBean compositionBean;
    private List<CompositionBean.ResultBean.ListBean> list = new ArrayList<>();
    /**
     * The last page number requested; only the scroll listener advances it, and a failed request
     * rolls it back.
     */
    private int page = 1;
    /**
     * True while another page may be requested; set false when a request goes out or a short page
     * marks the end, and true again when a request fails.
     */
    private Boolean isAdd = true;
    public static String TABLAYOUT_FRAGMENT = "NewsFragment";
    /**
     * Grade id from the intent's "id" extra, 0 when absent; sent as gradeId in every request.
     */
    private int id = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baselist_layout);
        initView();
    }

    public void initView(){
        id = getIntent().getIntExtra("id", 0);
        back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        base_list = findViewById(R.id.base_list);
        getData(1);
        base_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The bottom counts only when scrolling has stopped, at least one item is shown,
                // and the list cannot scroll further down (direction 1). The child-count check
                // keeps an empty grid from triggering a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getChildCount() > 0 && !recyclerView.canScrollVertically(1)) {
                    // 滑动到底部加载更多
                    if (isAdd == true) {
                        page++;
                        getData(page);
                        isAdd = false;
                    }
                }

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Created on the main thread without an explicit looper, so messages posted from getData's
     * callback are handled on the UI thread. what 1 means a fresh first page; any other value
     * means an appended page.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                adapter = new CompositionListAdapter(BaseListActivity.this, list);
                base_list.setLayoutManager(new GridLayoutManager(BaseListActivity.this, 2));
                base_list.setAdapter(adapter);
                // A page reporting fewer than 50 items is taken as the last. For example, size 37
                // marks the adapter's end and stops paging, while size 50 leaves isAdd as it was.
                if (compositionBean.getResult().getSize() < 50) {
                    adapter.setEnd(true);
                    isAdd = false;
                }
            } else {
                // Later pages were already appended to the same list the adapter holds, so a
                // refresh is enough. isAdd is set true again first, so the next bottom scroll can
                // fetch more unless the size check below ends paging.
                if (adapter != null) {
                    isAdd = true;
                    adapter.notifyDataSetChanged();
                    if (compositionBean.getResult().getSize() < 50) {
                        adapter.setEnd(true);
                        isAdd = false;
                    }
                }
            }
            if(adapter != null){
                // Set again after each message. It reads the list by position at click time and
                // sends id, writer and name to DetailActivity under the keys id, name and title.
                adapter.setOnItemClickListener(new CompositionListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder, int i) {
                        Intent intent = new Intent(BaseListActivity.this, DetailActivity.class);
                        intent.putExtra("id",list.get(i).getId());
                        intent.putExtra("name",list.get(i).getWriter());
                        intent.putExtra("title",list.get(i).getName());
                        startActivity(intent);
                    }
                });
            }
        }
    };

    /**
     * The parameter shadows the field, so the URL and both callbacks use the number this request
     * was made with, even if the field changes meanwhile.
     */
    public void getData(final int page){
        BusinessRequest.requestGet("http://zuowen.api.juhe.cn/zuowen/baseList?key=YOUR_JUHE_API_KEY&gradeId="+id+"&page="+page+"", new BaseHttpCallback() {
            @Override
            public void onFailure(IOException e, Call call) {
                // The failed page is asked for again at the next scroll to the bottom.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The rollback runs on the UI thread, where the scroll listener also reads
                        // and changes page and isAdd.
                        BaseListActivity.this.page = page - 1;
                        isAdd = true;
                    }
                });
                showLoadFailed();
            }
            @Override
            public void onResponse(String response, String lastUpdateTime) {
                // A reply that fails to parse or has no result sends no message, so the list stays
                // as it was. For page 1 the list is cleared before the new items are added,
                // replacing earlier content.
                compositionBean = (CompositionBean) JsonUtils.jsonToObject(response, CompositionBean.class);
                if (compositionBean != null && compositionBean.getResult() != null) {
                    Message message = new Message();
                    if (page == 1) {
                        list.clear();
                        list.addAll(compositionBean.getResult().getList());
                        message.what = 1;
                    } else {
                        list.addAll(compositionBean.getResult().getList());
                        message.what = 2;
                    }
                    mHandler.sendMessage(message);
                }

            }
        });
    }
}

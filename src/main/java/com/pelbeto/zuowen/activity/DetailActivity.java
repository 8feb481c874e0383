/*
 * Shows one composition: the title and writer from the intent appear at once, while the body,
 * teacher and comment come from a content request made with the intent's id. The reply is parsed
 * into DetailInfo and written to the text views through runOnUiThread. A reply that fails to parse
 * or has no result leaves those views unchanged.
 */
package com.pelbeto.zuowen.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbeto.zuowen.R;
import com.pelbeto.zuowen.base.BaseActivity;
import com.pelbeto.zuowen.bean.DetailInfo;
import com.pelbeto.zuowen.http.BaseHttpCallback;
import com.pelbeto.zuowen.http.BusinessRequest;
import com.pelbeto.zuowen.util.JsonUtils;

import java.io.IOException;

import okhttp3.Call;

public class DetailActivity extends BaseActivity {
    private ImageView back;
    private TextView tv_title,tv_name,tv_name2,tv_content,tv_pj;
    private String title;
    private String name = "";
    private int id = 0;
    private DetailInfo detailInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_layout);
        initView();
    }

    public void initView(){
        // The keys match what BaseListActivity sends: id, name (the writer) and title. A missing
        // string extra gives null, and the matching view keeps its layout text.
        id = getIntent().getIntExtra("id",0);
        title = getIntent().getStringExtra("title");
        name = getIntent().getStringExtra("name");
        back = findViewById(R.id.back);
        tv_title = findViewById(R.id.tv_toptitle);
        tv_name = findViewById(R.id.tv_name);
        tv_name2 = findViewById(R.id.tv_name2);
        tv_content = findViewById(R.id.tv_content);
        tv_pj = findViewById(R.id.tv_pj);
        getData();
        if(title != null){
            tv_title.setText(title);
        }
        if(name != null){
            tv_name.setText(name);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void getData(){
        BusinessRequest.requestGet("http://zuowen.api.juhe.cn/zuowen/content?" +
                "key=YOUR_JUHE_API_KEY&id="+id+"", new BaseHttpCallback() {
            @Override
            public void onFailure(IOException e, Call call) {
                showLoadFailed();
            }
            @Override
            public void onResponse(String response, String lastUpdateTime) {
                Log.i("aaaaaa",response);
                detailInfo = (DetailInfo) JsonUtils.jsonToObject(response, DetailInfo.class);
                if (detailInfo != null && detailInfo.getResult() != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null teacher leaves tv_name2 as laid out.
                            if(detailInfo.getResult().getTeacher() != null){
                                tv_name2.setText(detailInfo.getResult().getTeacher());
                            }
                            // The content is parsed as HTML, so its tags are rendered rather than
                            // shown as text. The comment is shown after a fixed label.
                            tv_content.setText(Html.fromHtml(detailInfo.getResult().getContent()));
                            tv_pj.setText("名师评价："+detailInfo.getResult().getComment());

                        }
                    });
                }
            }
        });
    }
}

/*
 * Shows essay categories in four three-column grids and opens a list screen when a category is
 * tapped. initView reads the saved category list, then getData fetches group 1. Each successful
 * reply fills one of four lists, posts a message whose what equals the group id, and requests the
 * next group, so groups arrive strictly in order 1 to 4. mHandler turns each message into a grid
 * bound to its list. A tap copies the category's name and id, appends it to the saved list if it
 * is not already there, and starts BaseListActivity with that id.
 */
package com.pelbeto.zuowen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.pelbeto.zuowen.R;
import com.pelbeto.zuowen.adapter.TypeAdapter;
import com.pelbeto.zuowen.base.BaseActivity;
import com.pelbeto.zuowen.bean.TypeInfo;
import com.pelbeto.zuowen.http.BaseHttpCallback;
import com.pelbeto.zuowen.http.BusinessRequest;
import com.pelbeto.zuowen.util.JsonUtils;
import com.pelbeto.zuowen.utils.SaveArrayListUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TypeActivity extends BaseActivity {
    private ImageView back;
    private RecyclerView type_list1,type_list2,type_list3,type_list4;
    private TypeInfo typeInfo;
    /**
     * list to list4 hold groups 1 to 4 in that order; tablist holds the categories the user has
     * opened, read from and written back to storage under the key "typelist".
     */
    private List<TypeInfo.ResultBean> list = new ArrayList<>(),list2=new ArrayList<>(),list3=new ArrayList<>(),list4=new ArrayList<>(),tablist=new ArrayList<>();
    private SaveArrayListUtil listUtil;
    /**
     * Index in tablist of the last tapped category, either where it was found or where it was
     * appended.
     */
    private int pos=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.type_layout);
        initView();
    }

    public void initView() {
        // The saved list must be loaded before any tap, since every click handler searches and
        // extends tablist.
        listUtil=new SaveArrayListUtil(this,"typelist");
        tablist=listUtil.getDataList("typelist");
        back = findViewById(R.id.back);
        type_list1 = findViewById(R.id.type_list1);
        type_list2 = findViewById(R.id.type_list2);
        type_list3 = findViewById(R.id.type_list3);
        type_list4 = findViewById(R.id.type_list4);
        list.clear( );
        list2.clear( );
        list3.clear( );
        list4.clear( );
        // Only group 1 is requested here; groups 2 to 4 are requested from inside the previous
        // group's response.
        getData(1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    // Loads the four category groups one after another; each successful response requests the next id
    public void getData(final int id) {
        BusinessRequest.requestGet("http://zuowen.api.juhe.cn/zuowen/typeList?key=YOUR_JUHE_API_KEY&id="+id, new BaseHttpCallback() {

            @Override
            public void onFailure(IOException e, Call call) {
                // A failed request also stops the chain, so the groups after the failed id are
                // never fetched and their grids stay empty.
                showLoadFailed();
            }

            @Override
            public void onResponse(String response, String msg) {
                Log.i("aaaaa",response);
                typeInfo = (TypeInfo) JsonUtils.jsonToObject( response, TypeInfo.class );
                // A null parse, an error reply without a result or an empty result ends the chain
                // here: neither this grid's message nor the next group's request is sent, so later
                // grids stay empty.
                if (typeInfo != null && typeInfo.getResult( ) != null && typeInfo.getResult( ).size( ) > 0) {
                    if(id==1) {
                        list.clear( );
                        list.addAll( typeInfo.getResult( ) );
                        Message message = new Message( );
                        message.what = 1;
                        // The message is sent before the next request starts, so grid 1 can be
                        // drawn while group 2 is still loading.
                        mHandler.sendMessage( message );
                        getData(2);
                    }else if(id==2){
                        list2.clear( );
                        list2.addAll( typeInfo.getResult( ) );
                        Message message = new Message( );
                        message.what = 2;
                        mHandler.sendMessage( message );
                        getData(3);
                    }else if(id==3){
                        list3.clear( );
                        list3.addAll( typeInfo.getResult( ) );
                        Message message = new Message( );
                        message.what = 3;
                        mHandler.sendMessage( message );
                        getData(4);
                    }else if(id==4){
                        // Group 4 is the last one, so no further request follows this branch.
                        list4.clear( );
                        list4.addAll( typeInfo.getResult( ) );
                        Log.i("abab",list.size()+"====="+response);
                        Message message = new Message( );
                        message.what = 4;
                        mHandler.sendMessage( message );
                    }
                }
            }
        });
    }

    /**
     * A Handler built without a Looper attaches to the thread creating the activity, so all grid
     * and adapter setup runs there, whatever thread delivers the HTTP response.
     */
    private Handler mHandler = new Handler( ) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage( msg );
            // The what value matches the group id from getData and selects which list and which
            // RecyclerView are paired.
            if (msg.what == 1) {
                TypeAdapter adapter = new TypeAdapter( TypeActivity.this, list );
                // Three columns per row: a group of 7 categories lays out as rows of 3, 3 and 1.
                type_list1.setLayoutManager( new GridLayoutManager( TypeActivity.this, 3 ) );
                type_list1.setAdapter( adapter );
                adapter.setOnItemClickListener( new TypeAdapter.OnItemClickListener( ) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, final int position) {
                        // Only name and id are copied into a new bean, so the stored list keeps
                        // just these two fields for each category.
                        TypeInfo.ResultBean resultBean=new TypeInfo.ResultBean();
                        resultBean.setName(list.get( position ).getName());
                        resultBean.setId(list.get( position ).getId());
                        // indexOf compares with the bean's equals, so a category already in
                        // tablist is found only when equals matches on these copied fields;
                        // otherwise it returns -1.
                        pos=tablist.indexOf(resultBean);
                        // On a first tap the category is appended and the whole list is saved at
                        // once; a repeated tap leaves storage unchanged. Example: with 2 entries
                        // in tablist, a new category lands at index 2 and pos becomes 2.
                        if(pos==-1){
                            tablist.add( resultBean );
                            listUtil.setDataList( "typelist",tablist );
                            pos=tablist.size()-1;
                        }
                        Intent intent = new Intent( TypeActivity.this, BaseListActivity.class);
                        // BaseListActivity receives the category id under the extra key "id"; the
                        // launch is the same whether or not the category was new.
                        intent.putExtra( "id",resultBean.getId() );
                        startActivity( intent );
                    }
                } );
            } else if (msg.what == 2) {
                TypeAdapter adapter = new TypeAdapter( TypeActivity.this, list2 );
                type_list2.setLayoutManager( new GridLayoutManager( TypeActivity.this, 3 ) );
                type_list2.setAdapter( adapter );
                // Same click handling as grid 1, with positions indexing list2.
                adapter.setOnItemClickListener( new TypeAdapter.OnItemClickListener( ) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, final int position) {
                        TypeInfo.ResultBean resultBean=new TypeInfo.ResultBean();
                        resultBean.setName(list2.get( position ).getName());
                        resultBean.setId(list2.get( position ).getId());
                        pos=tablist.indexOf(resultBean);
                        if(pos==-1){
                            tablist.add( resultBean );
                            listUtil.setDataList( "typelist",tablist );
                            pos=tablist.size()-1;
                        }
                        Intent intent = new Intent( TypeActivity.this, BaseListActivity.class);
                        intent.putExtra( "id",resultBean.getId() );
                        startActivity( intent );
                    }
                } );
            } else if (msg.what == 3) {
                TypeAdapter adapter = new TypeAdapter( TypeActivity.this, list3 );
                type_list3.setLayoutManager( new GridLayoutManager( TypeActivity.this, 3 ) );
                type_list3.setAdapter( adapter );
                // Same click handling as grid 1, with positions indexing list3.
                adapter.setOnItemClickListener( new TypeAdapter.OnItemClickListener( ) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, final int position) {
                        TypeInfo.ResultBean resultBean=new TypeInfo.ResultBean();
                        resultBean.setName(list3.get( position ).getName());
                        resultBean.setId(list3.get( position ).getId());
                        pos=tablist.indexOf(resultBean);
                        if(pos==-1){
                            tablist.add( resultBean );
                            listUtil.setDataList( "typelist",tablist );
                            pos=tablist.size()-1;
                        }
                        Intent intent = new Intent( TypeActivity.this, BaseListActivity.class);
                        intent.putExtra( "id",resultBean.getId() );
                        startActivity( intent );
                    }
                } );
            } else if (msg.what == 4) {
                TypeAdapter adapter = new TypeAdapter( TypeActivity.this, list4 );
                type_list4.setLayoutManager( new GridLayoutManager( TypeActivity.this, 3 ) );
                type_list4.setAdapter( adapter );
                // Same click handling as grid 1, with positions indexing list4.
                adapter.setOnItemClickListener( new TypeAdapter.OnItemClickListener( ) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, final int position) {
                        TypeInfo.ResultBean resultBean=new TypeInfo.ResultBean();
                        resultBean.setName(list4.get( position ).getName());
                        resultBean.setId(list4.get( position ).getId());
                        pos=tablist.indexOf(resultBean);
                        if(pos==-1){
                            tablist.add( resultBean );
                            listUtil.setDataList( "typelist",tablist );
                            pos=tablist.size()-1;
                        }
                        Intent intent = new Intent( TypeActivity.this, BaseListActivity.class);
                        intent.putExtra( "id",resultBean.getId() );
                        startActivity( intent );
                    }
                } );
            }
        }};
}

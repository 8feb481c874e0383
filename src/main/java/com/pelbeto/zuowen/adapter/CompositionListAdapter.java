/*
 * Shows essay entries in a RecyclerView, one row per entry with the name, the writer and a grade
 * label and background drawn from the entry's level. BaseLoadMoreAdapter calls onCreateView,
 * onBindView and getListCount, and this adapter reads the list passed to its constructor on every
 * bind. Row taps go to the listener set through setOnItemClickListener, if one has been set.
 */
package com.pelbeto.zuowen.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbeto.zuowen.R;
import com.pelbeto.zuowen.base.BaseLoadMoreAdapter;
import com.pelbeto.zuowen.bean.CompositionBean;

import java.util.ArrayList;
import java.util.List;

public class CompositionListAdapter extends BaseLoadMoreAdapter {

    /**
     * Replaced by the constructor's argument, so the adapter reads the caller's own list object
     * and sees changes the caller makes to it on the next bind.
     */
    private List<CompositionBean.ResultBean.ListBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Handler mHandler;
    private int pos = 0;
    private Context mContext;

    private String Msg = "";

    public CompositionListAdapter(Context context, List<CompositionBean.ResultBean.ListBean> list) {
        super(context);
        mLayoutInflater =  LayoutInflater.from(context);
        this.list = list;
        mContext = context;
    }

    private OnItemClickListener mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        // Passing the parent with attachToParent false keeps the row's layout params while leaving
        // the attaching to RecyclerView.
        View view = mLayoutInflater.inflate(R.layout.baselist_item,parent,false);
        Holder holder = new Holder(view);

        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder,int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindView(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Holder){



            // A name of 8 characters or fewer goes whole into tv_name1. A longer one is split at
            // length/2: an 11-character name puts 5 characters in tv_name1 and 6 in tv_name2.
            // Visibility is set in both branches because holders are recycled between rows.
            if (list.get(position).getName().length()<=8){
                ((Holder) holder).tv_name1.setText(list.get(position).getName());
                ((Holder) holder).tv_name2.setVisibility(View.GONE);
            }else {
                ((Holder) holder).tv_name2.setVisibility(View.VISIBLE);
                ((Holder) holder).tv_name1.setText(list.get(position).getName().substring(0,list.get(position).getName().length()/2));
                ((Holder) holder).tv_name2.setText(list.get(position).getName().substring(list.get(position).getName().length()/2,list.get(position).getName().length()));
            }

            // Only levels 1 to 4 are mapped. For any other level, tv_type and the background keep
            // whatever the recycled holder last showed.
            if (list.get(position).getLevel() == 1){
                ((Holder) holder).tv_type.setText("差");
                ((Holder) holder).rl_layout.setBackgroundResource(R.mipmap.cha);
            }else
            if (list.get(position).getLevel() == 2){
                ((Holder) holder).tv_type.setText("中");
                ((Holder) holder).rl_layout.setBackgroundResource(R.mipmap.zhong);
            }else if (list.get(position).getLevel() == 3){
                ((Holder) holder).tv_type.setText("良");
                ((Holder) holder).rl_layout.setBackgroundResource(R.mipmap.liang);
            }else if (list.get(position).getLevel() == 4){
                ((Holder) holder).tv_type.setText("优");
                ((Holder) holder).rl_layout.setBackgroundResource(R.mipmap.you);
            }

            ((Holder) holder).tv_nj.setText(list.get(position).getWriter());

            // The listener is set again on each bind and captures the position at bind time, so it
            // reports the row as it was when last bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(holder,position);
                    }
                }
            });
        }

    }

    @Override
    public int getListCount() {
        // A null list counts as empty instead of throwing.
        return list != null ? list.size() : 0;
    }


    /**
     * Looks up the row's views once per inflated row, so binding only sets their contents.
     */
    private class Holder extends RecyclerView.ViewHolder{

        private TextView tv_name1;
        private TextView tv_name2;
        private TextView tv_nj;
        private TextView tv_type;
        private RelativeLayout rl_layout;
        public Holder(View itemView) {
            super(itemView);
            tv_name1 = itemView.findViewById(R.id.tv_name1);
            tv_name2 = itemView.findViewById(R.id.tv_name2);
            tv_nj = itemView.findViewById(R.id.tv_nj);
            rl_layout = itemView.findViewById(R.id.rl_layout);
            tv_type = itemView.findViewById(R.id.tv_type);
        }
    }
}

/*
 * Shows a list of categories, one text cell each, and reports taps to a listener set with
 * setOnItemClickListener. The adapter keeps the caller's list by reference, so later changes to
 * that list show up once the caller notifies the adapter. Taps made while no listener is set are
 * ignored.
 */
package com.pelbeto.zuowen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbeto.zuowen.R;
import com.pelbeto.zuowen.bean.TypeInfo;

import java.util.List;

/**
 * One cell per category, showing its name; a tap is reported with the cell's position.
 */
public class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; a null list makes getItemCount throw.
     */
    private List<TypeInfo.ResultBean> list;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mOnItemClickListener;

    public TypeAdapter(Context context, List<TypeInfo.ResultBean> list) {
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated cell;
     * onBindViewHolder casts itemView to TextView, so type_item's root must be a TextView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mLayoutInflater.inflate(R.layout.type_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Uses the holder's position at tap time, not the bound position, so a cell
                    // that has moved since it was bound still reports where it is now.
                    mOnItemClickListener.onItemClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

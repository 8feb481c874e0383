/*
 * Wraps a subclass's rows with one extra footer row at index getListCount(). With 20 rows,
 * getItemCount is 21 and the footer sits at 20; with no rows, the footer alone sits at 0. A
 * subclass supplies the row count and creates and binds its own rows. This class handles the
 * footer's view type, its text and its width in a grid. setEnd switches the footer text and
 * rebinds only that row.
 */
package com.pelbeto.zuowen.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A list of getListCount() rows and, below them, a footer row that says more is loading or,
 * after setEnd(true), that the list has ended. In a grid the footer spans the whole width.
 */
public abstract class BaseLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative so it stays clear of getItemType's default 0; a subclass's own row types must not
     * use -1.
     */
    private static final int TYPE_FOOTER = -1;
    private static final String TEXT_LOADING = "正在加载…";
    private static final String TEXT_END = "没有更多了";

    protected LayoutInflater mLayoutInflater;
    private boolean mEnd = false;

    public BaseLoadMoreAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public abstract RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType);

    public abstract void onBindView(RecyclerView.ViewHolder holder, int position);

    public abstract int getListCount();

    /**
     * The view type of list row position; 0 unless a subclass has several row layouts.
     */
    public int getItemType(int position) {
        return 0;
    }

    public void setEnd(boolean end) {
        mEnd = end;
        // The footer's index is always getListCount(), so only that row is rebound; call this
        // after the row count is up to date, or a data row is refreshed instead.
        notifyItemChanged(getListCount());
    }

    @Override
    public int getItemCount() {
        return getListCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getListCount() ? TYPE_FOOTER : getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            // Raw pixels, not dp.
            footer.setPadding(0, 24, 0, 24);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type check sends the footer's index to the footer text and every other index to the
        // subclass, so onBindView never sees the footer position.
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(mEnd ? TEXT_END : TEXT_LOADING);
        } else {
            onBindView(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager must already be set when the adapter is attached; BaseListFragment
        // does this by calling createAdapter before setAdapter.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 2, the footer gets 2 spans and fills its own line,
                    // while each data row gets 1.
                    return position == getListCount() ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}

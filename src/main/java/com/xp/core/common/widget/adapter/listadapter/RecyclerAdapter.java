/*
 * Base adapter in which subclasses fill one row in convert. onCreateViewHolder inflates the fixed
 * item layout into the shared ViewHolder. onBindViewHolder takes the item at that position and
 * hands it to convert together with the holder. getItemCount reads the size of the caller's list.
 */
package com.xp.core.common.widget.adapter.listadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.xp.core.common.widget.adapter.viewholder.ViewHolder;

import java.util.List;

/**
 * One item layout over the caller's own list, read live: change the list, then notifyDataSetChanged().
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final int itemLayoutId;
    private final List<T> datas;

    public RecyclerAdapter(Context context, int itemLayoutId, List<T> datas) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        this.datas = datas;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while parent still
        // supplies the layout params for the row's root.
        return new ViewHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound.
        return datas == null ? 0 : datas.size();
    }
}

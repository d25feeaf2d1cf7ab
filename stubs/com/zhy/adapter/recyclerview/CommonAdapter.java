// Stand-in for com.zhy.adapter (baseAdapter's RecyclerView part, not served by a registry here): a one-layout list adapter filled through convert.
package com.zhy.adapter.recyclerview;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    protected abstract void convert(ViewHolder holder, T t, int position);

    @Override
    protected void bind(ViewHolder holder, T t, int position) {
        convert(holder, t, position);
    }
}

// Stand-in for com.donkingliang.groupedadapter (GroupedRecyclerViewAdapter, not served by a registry here): a grid whose headers and footers take a whole row.
package com.donkingliang.groupedadapter.layoutmanger;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;

/** Children fill spanCount columns; each header and footer spans the full width. */
public class GroupedGridLayoutManager extends GridLayoutManager {
    public GroupedGridLayoutManager(Context context, int spanCount, GroupedRecyclerViewAdapter adapter) {
        super(context, spanCount);
        if (adapter != null) {
            setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    boolean fullRow = viewType == GroupedRecyclerViewAdapter.TYPE_HEADER
                            || viewType == GroupedRecyclerViewAdapter.TYPE_FOOTER;
                    return fullRow ? getSpanCount() : 1;
                }
            });
        }
    }
}

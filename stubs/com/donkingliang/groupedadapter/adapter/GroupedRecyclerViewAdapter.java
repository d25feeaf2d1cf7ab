// Stand-in for com.donkingliang.groupedadapter (GroupedRecyclerViewAdapter, not served by a registry here): a RecyclerView adapter over groups, each an optional header, its children and an optional footer.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * Item positions run group by group: the group's header (when hasHeader), its children, then its
 * footer (when hasFooter). The layout is worked out from the subclass's answers on every call, so
 * it always follows the data; notifyDataChanged rebinds everything.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /** A layout id meaning "no layout": such an item gets an empty view. */
    public static final int TYPE_EMPTY = Integer.MIN_VALUE + 3;
    /** View types of headers and footers; children use getChildViewType. */
    public static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;
    public static final int TYPE_CHILD = 0;

    private static final int KIND_HEADER = 0;
    private static final int KIND_CHILD = 1;
    private static final int KIND_FOOTER = 2;

    /** Views are inflated with the context of the RecyclerView they go into. */
    public GroupedRecyclerViewAdapter(Context context) {
    }

    public GroupedRecyclerViewAdapter() {
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public int getChildViewType(int groupPosition, int childPosition) {
        return TYPE_CHILD;
    }

    /** Re-reads groups and children and rebinds every item. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int group = 0; group < groups; group++) {
            count += groupItemCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] place = locate(position);
        switch (place[0]) {
            case KIND_HEADER:
                return TYPE_HEADER;
            case KIND_FOOTER:
                return TYPE_FOOTER;
            default:
                return getChildViewType(place[1], place[2]);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = layout == TYPE_EMPTY
                ? new View(parent.getContext())
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int[] place = locate(position);
        switch (place[0]) {
            case KIND_HEADER:
                onBindHeaderViewHolder(holder, place[1]);
                break;
            case KIND_FOOTER:
                onBindFooterViewHolder(holder, place[1]);
                break;
            default:
                onBindChildViewHolder(holder, place[1], place[2]);
                break;
        }
    }

    private int groupItemCount(int group) {
        return (hasHeader(group) ? 1 : 0) + getChildrenCount(group) + (hasFooter(group) ? 1 : 0);
    }

    /** {kind, group, child} of an adapter position (child is -1 for headers and footers). */
    private int[] locate(int position) {
        int groups = getGroupCount();
        int start = 0;
        for (int group = 0; group < groups; group++) {
            int offset = position - start;
            boolean header = hasHeader(group);
            int children = getChildrenCount(group);
            int size = (header ? 1 : 0) + children + (hasFooter(group) ? 1 : 0);
            if (offset < size) {
                if (header && offset == 0) {
                    return new int[]{KIND_HEADER, group, -1};
                }
                int child = offset - (header ? 1 : 0);
                if (child < children) {
                    return new int[]{KIND_CHILD, group, child};
                }
                return new int[]{KIND_FOOTER, group, -1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + position + ", item count " + start);
    }
}

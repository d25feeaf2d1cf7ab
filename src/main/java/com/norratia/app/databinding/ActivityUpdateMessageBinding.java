/*
 * Wraps the inflated activity_update_message tree and exposes five of its views, including a
 * RecyclerView and a SmartRefreshLayout from the SmartRefresh library, plus a LinearLayout root.
 * Both inflate overloads delegate to bind. bind checks every id in order and constructs the
 * binding only when all five are present; otherwise it throws an exception naming the first
 * missing one.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for {@code activity_update_message.xml}.
 */
public final class ActivityUpdateMessageBinding implements ViewBinding {
    /**
     * Private root exposed through getRoot with its LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final LinearLayout llEmpty;

    @NonNull
    public final RecyclerView rvMessage;

    @NonNull
    public final SmartRefreshLayout smartRefresh;

    @NonNull
    public final TextView tvMessage;

    /**
     * Private so that instances exist only after bind has confirmed all five views are present.
     */
    private ActivityUpdateMessageBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivBack,
            @NonNull LinearLayout llEmpty,
            @NonNull RecyclerView rvMessage,
            @NonNull SmartRefreshLayout smartRefresh,
            @NonNull TextView tvMessage) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.llEmpty = llEmpty;
        this.rvMessage = rvMessage;
        this.smartRefresh = smartRefresh;
        this.tvMessage = tvMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpdateMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Does not attach during inflation. The parent only informs the root's layout parameters,
        // and attaching, if asked, happens through addView with a non-null parent required.
        View root = inflater.inflate(R.layout.activity_update_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateMessageBinding bind(@NonNull View rootView) {
        // Keeps the id of the lookup in progress, so that after a break the error can name exactly
        // that view.
        int id;
        // Lookups go in alphabetical id order: iv_back, ll_empty, rv_message, smart_refresh,
        // tv_message. For example, if only rv_message is missing, the first two succeed and the
        // break leaves id equal to R.id.rv_message.
        missingId: {
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ll_empty;
            LinearLayout llEmpty = ViewBindings.findChildViewById(rootView, id);
            if (llEmpty == null) {
                break missingId;
            }

            id = R.id.rv_message;
            RecyclerView rvMessage = ViewBindings.findChildViewById(rootView, id);
            if (rvMessage == null) {
                break missingId;
            }

            id = R.id.smart_refresh;
            // The view found under smart_refresh is cast to SmartRefreshLayout on assignment, so a
            // view of another type with this id throws ClassCastException instead of reaching the
            // null check.
            SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
            if (smartRefresh == null) {
                break missingId;
            }

            id = R.id.tv_message;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            // Requires the tree's root to be a LinearLayout, or this cast throws.
            return new ActivityUpdateMessageBinding((LinearLayout) rootView, ivBack, llEmpty,
                    rvMessage, smartRefresh, tvMessage);
        }
        // getResources is taken from rootView itself, so the name lookup needs no separate
        // Context.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the inflated activity_user_manual tree and exposes eleven of its views as typed non-null
 * fields, including two RecyclerViews and a SmartRefreshLayout, on a LinearLayout root. Callers
 * inflate through either inflate overload or bind an existing tree; both paths end in bind. bind
 * resolves all ids before calling the private constructor, so a binding is either complete or not
 * created at all. A missing id ends in a NullPointerException whose message carries that id's
 * resource name.
 */
package com.norratia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for {@code activity_user_manual.xml}.
 */
public final class ActivityUserManualBinding implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView addDevice;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final RelativeLayout rlEmpty;

    @NonNull
    public final RecyclerView rvContent;

    @NonNull
    public final RecyclerView rvTabs;

    @NonNull
    public final SmartRefreshLayout smartRefresh;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvMyProduct;

    @NonNull
    public final TextView tvNoDevice;

    @NonNull
    public final TextView tvProductList;

    /**
     * Private, so every instance has passed the full set of lookups in bind. rvContent and rvTabs
     * are both RecyclerView, so their argument order here must match the call in bind.
     */
    private ActivityUserManualBinding(@NonNull LinearLayout rootView,
            @NonNull TextView addDevice,
            @NonNull ImageView back,
            @NonNull ConstraintLayout header,
            @NonNull RelativeLayout rlEmpty,
            @NonNull RecyclerView rvContent,
            @NonNull RecyclerView rvTabs,
            @NonNull SmartRefreshLayout smartRefresh,
            @NonNull TextView title,
            @NonNull TextView tvMyProduct,
            @NonNull TextView tvNoDevice,
            @NonNull TextView tvProductList) {
        this.rootView = rootView;
        this.addDevice = addDevice;
        this.back = back;
        this.header = header;
        this.rlEmpty = rlEmpty;
        this.rvContent = rvContent;
        this.rvTabs = rvTabs;
        this.smartRefresh = smartRefresh;
        this.title = title;
        this.tvMyProduct = tvMyProduct;
        this.tvNoDevice = tvNoDevice;
        this.tvProductList = tvProductList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUserManualBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attach, leaving the root without container-based layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUserManualBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view. A true attachToParent is handled by addView below
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_user_manual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The result of bind is returned whether or not the view was attached.
        return bind(root);
    }

    @NonNull
    public static ActivityUserManualBinding bind(@NonNull View rootView) {
        // Tracks the id currently being searched, so after a break it names the missing view for
        // the message below.
        int id;
        // The ids are checked alphabetically, from add_device to tv_product_list. When several are
        // missing, only the first in that order appears in the exception.
        missingId: {
            id = R.id.add_device;
            TextView addDevice = ViewBindings.findChildViewById(rootView, id);
            if (addDevice == null) {
                break missingId;
            }

            // Example: with add_device present and back absent, id is set to R.id.back, the lookup
            // yields null, and the break carries R.id.back to the error message.
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.header;
            ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.rl_empty;
            RelativeLayout rlEmpty = ViewBindings.findChildViewById(rootView, id);
            if (rlEmpty == null) {
                break missingId;
            }

            id = R.id.rv_content;
            // Assignment casts the found view to RecyclerView, so a view of another type with this
            // id throws ClassCastException rather than counting as missing.
            RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
            if (rvContent == null) {
                break missingId;
            }

            id = R.id.rv_tabs;
            RecyclerView rvTabs = ViewBindings.findChildViewById(rootView, id);
            if (rvTabs == null) {
                break missingId;
            }

            id = R.id.smart_refresh;
            SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
            if (smartRefresh == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_my_product;
            TextView tvMyProduct = ViewBindings.findChildViewById(rootView, id);
            if (tvMyProduct == null) {
                break missingId;
            }

            id = R.id.tv_no_device;
            TextView tvNoDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvNoDevice == null) {
                break missingId;
            }

            id = R.id.tv_product_list;
            TextView tvProductList = ViewBindings.findChildViewById(rootView, id);
            if (tvProductList == null) {
                break missingId;
            }

            // The root passed to bind must be a LinearLayout, or this cast throws after all
            // lookups have passed.
            return new ActivityUserManualBinding((LinearLayout) rootView, addDevice, back, header,
                    rlEmpty, rvContent, rvTabs, smartRefresh, title, tvMyProduct, tvNoDevice,
                    tvProductList);
        }
        // Reached only through a break above. getResourceName gives the id's full package:id/entry
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

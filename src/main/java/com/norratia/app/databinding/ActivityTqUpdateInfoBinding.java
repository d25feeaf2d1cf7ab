/*
 * Wraps the inflated activity_tq_update_info tree and exposes eleven of its views as typed,
 * non-null public fields, along with a LinearLayout root. Both inflate overloads end in bind. bind
 * looks up each id in a fixed order and calls the private constructor only after every lookup has
 * succeeded. As a result, a returned instance never holds a null field. A layout that lacks any
 * required id fails with an exception naming that id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norratia.app.R;

/**
 * View binding for {@code activity_tq_update_info.xml}.
 */
public final class ActivityTqUpdateInfoBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView armUpdateInfo;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final ImageView ivArmArrow;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final RelativeLayout rlArmVersion;

    @NonNull
    public final RelativeLayout rlSoftwareVersion;

    @NonNull
    public final TextView softUpdateInfo;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvArmVersion;

    @NonNull
    public final TextView tvSoftVersion;

    /**
     * Private, so bind is the only way to get an instance, and every argument reaching here has
     * already passed its null check.
     */
    private ActivityTqUpdateInfoBinding(@NonNull LinearLayout rootView,
            @NonNull TextView armUpdateInfo,
            @NonNull ImageView back,
            @NonNull ConstraintLayout header,
            @NonNull ImageView ivArmArrow,
            @NonNull ImageView ivArrow,
            @NonNull RelativeLayout rlArmVersion,
            @NonNull RelativeLayout rlSoftwareVersion,
            @NonNull TextView softUpdateInfo,
            @NonNull TextView title,
            @NonNull TextView tvArmVersion,
            @NonNull TextView tvSoftVersion) {
        this.rootView = rootView;
        this.armUpdateInfo = armUpdateInfo;
        this.back = back;
        this.header = header;
        this.ivArmArrow = ivArmArrow;
        this.ivArrow = ivArrow;
        this.rlArmVersion = rlArmVersion;
        this.rlSoftwareVersion = rlSoftwareVersion;
        this.softUpdateInfo = softUpdateInfo;
        this.title = title;
        this.tvArmVersion = tvArmVersion;
        this.tvSoftVersion = tvSoftVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTqUpdateInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the XML root's layout parameters are not built for any
        // container and the view is attached nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTqUpdateInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the root's layout parameters are made for it, but the inflater
        // is told not to attach. Attaching is done separately below so that both paths share one
        // bind call.
        View root = inflater.inflate(R.layout.activity_tq_update_info, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTqUpdateInfoBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. After a break it still names the first view not found,
        // which the code after the block reports.
        int id;
        // Each null lookup breaks out of this labelled block and skips the return, so reaching the
        // end of the block always means a required view is missing.
        missingId: {
            id = R.id.arm_update_info;
            TextView armUpdateInfo = ViewBindings.findChildViewById(rootView, id);
            if (armUpdateInfo == null) {
                break missingId;
            }

            // Example: if arm_update_info is found but back is absent, id becomes R.id.back and
            // the lookup returns null. The break then fires with id still R.id.back, and the
            // exception names that resource.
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

            id = R.id.iv_arm_arrow;
            ImageView ivArmArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArmArrow == null) {
                break missingId;
            }

            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.rl_arm_version;
            RelativeLayout rlArmVersion = ViewBindings.findChildViewById(rootView, id);
            if (rlArmVersion == null) {
                break missingId;
            }

            id = R.id.rl_software_version;
            RelativeLayout rlSoftwareVersion = ViewBindings.findChildViewById(rootView, id);
            if (rlSoftwareVersion == null) {
                break missingId;
            }

            id = R.id.soft_update_info;
            TextView softUpdateInfo = ViewBindings.findChildViewById(rootView, id);
            if (softUpdateInfo == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_arm_version;
            TextView tvArmVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvArmVersion == null) {
                break missingId;
            }

            id = R.id.tv_soft_version;
            TextView tvSoftVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvSoftVersion == null) {
                break missingId;
            }

            // The cast requires the bound tree's root to be a LinearLayout. Any other root type
            // throws ClassCastException here even when every id was found.
            return new ActivityTqUpdateInfoBinding((LinearLayout) rootView, armUpdateInfo, back, header,
                    ivArmArrow, ivArrow, rlArmVersion, rlSoftwareVersion, softUpdateInfo, title,
                    tvArmVersion, tvSoftVersion);
        }
        // getResourceName turns the numeric id into a readable package:id/entry name for the
        // message. This line runs only after a break above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

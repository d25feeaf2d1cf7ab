/*
 * Wraps the inflated activity_update_info tree and exposes twenty-three of its views, together
 * with a LinearLayout root, as typed non-null fields. Instances come only from bind, which the two
 * inflate overloads also reach after inflating. bind resolves the ids one by one and stops at the
 * first that is absent. It then throws a NullPointerException carrying that id's resource name
 * rather than returning a partly filled binding. The fields are final and set once, so a binding
 * always reflects the tree it was built from.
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
 * View binding for {@code activity_update_info.xml}.
 */
public final class ActivityUpdateInfoBinding implements ViewBinding {
    /**
     * Returned by getRoot with its concrete LinearLayout type, so callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView armUpdateInfo;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView bcuUpdateInfo;

    @NonNull
    public final ConstraintLayout header;

    @NonNull
    public final ImageView ivArmArrow;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivBcuArrow;

    @NonNull
    public final ImageView ivLcdArrow;

    @NonNull
    public final ImageView ivSpecArrow;

    @NonNull
    public final TextView lcdUpdateInfo;

    @NonNull
    public final RelativeLayout rlArmVersion;

    @NonNull
    public final RelativeLayout rlBcuVersion;

    @NonNull
    public final RelativeLayout rlLcdVersion;

    @NonNull
    public final RelativeLayout rlSoftwareVersion;

    @NonNull
    public final RelativeLayout rlSpecVersion;

    @NonNull
    public final TextView softUpdateInfo;

    @NonNull
    public final TextView specUpdateInfo;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvArmVersion;

    @NonNull
    public final TextView tvBcuVersion;

    @NonNull
    public final TextView tvLcdVersion;

    @NonNull
    public final TextView tvSoftVersion;

    @NonNull
    public final TextView tvSpecVersion;

    /**
     * Takes every view already resolved by bind. Argument order must match the call at the end of
     * bind, because many neighbouring parameters share a type and a swap would still compile.
     */
    private ActivityUpdateInfoBinding(@NonNull LinearLayout rootView,
            @NonNull TextView armUpdateInfo,
            @NonNull ImageView back,
            @NonNull TextView bcuUpdateInfo,
            @NonNull ConstraintLayout header,
            @NonNull ImageView ivArmArrow,
            @NonNull ImageView ivArrow,
            @NonNull ImageView ivBcuArrow,
            @NonNull ImageView ivLcdArrow,
            @NonNull ImageView ivSpecArrow,
            @NonNull TextView lcdUpdateInfo,
            @NonNull RelativeLayout rlArmVersion,
            @NonNull RelativeLayout rlBcuVersion,
            @NonNull RelativeLayout rlLcdVersion,
            @NonNull RelativeLayout rlSoftwareVersion,
            @NonNull RelativeLayout rlSpecVersion,
            @NonNull TextView softUpdateInfo,
            @NonNull TextView specUpdateInfo,
            @NonNull TextView title,
            @NonNull TextView tvArmVersion,
            @NonNull TextView tvBcuVersion,
            @NonNull TextView tvLcdVersion,
            @NonNull TextView tvSoftVersion,
            @NonNull TextView tvSpecVersion) {
        this.rootView = rootView;
        this.armUpdateInfo = armUpdateInfo;
        this.back = back;
        this.bcuUpdateInfo = bcuUpdateInfo;
        this.header = header;
        this.ivArmArrow = ivArmArrow;
        this.ivArrow = ivArrow;
        this.ivBcuArrow = ivBcuArrow;
        this.ivLcdArrow = ivLcdArrow;
        this.ivSpecArrow = ivSpecArrow;
        this.lcdUpdateInfo = lcdUpdateInfo;
        this.rlArmVersion = rlArmVersion;
        this.rlBcuVersion = rlBcuVersion;
        this.rlLcdVersion = rlLcdVersion;
        this.rlSoftwareVersion = rlSoftwareVersion;
        this.rlSpecVersion = rlSpecVersion;
        this.softUpdateInfo = softUpdateInfo;
        this.specUpdateInfo = specUpdateInfo;
        this.title = title;
        this.tvArmVersion = tvArmVersion;
        this.tvBcuVersion = tvBcuVersion;
        this.tvLcdVersion = tvLcdVersion;
        this.tvSoftVersion = tvSoftVersion;
        this.tvSpecVersion = tvSpecVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUpdateInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the root gets no layout parameters from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpdateInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches the view itself. The parent only shapes the root's layout
        // parameters, and the attach decision is made by the addView call below.
        View root = inflater.inflate(R.layout.activity_update_info, parent, false);
        // With attachToParent true a null parent fails at addView, so callers that attach must
        // supply one.
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs the same lookups whether or not the view was attached.
        return bind(root);
    }

    @NonNull
    public static ActivityUpdateInfoBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so when control leaves the block by a break it identifies
        // exactly the view that could not be found.
        int id;
        // Every lookup below follows the same step: set id, search under rootView, and break out
        // on null. Only the final return leaves the block normally.
        missingId: {
            // Lookups run in alphabetical order of id name, not layout order. When several views
            // are absent, only the first in that order is reported. For example, if both
            // bcu_update_info and tv_spec_version are missing, the message names bcu_update_info.
            id = R.id.arm_update_info;
            // The found view is cast to the local's declared type on assignment. A view with this
            // id that is not a TextView throws ClassCastException rather than being reported as
            // missing.
            TextView armUpdateInfo = ViewBindings.findChildViewById(rootView, id);
            if (armUpdateInfo == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.bcu_update_info;
            TextView bcuUpdateInfo = ViewBindings.findChildViewById(rootView, id);
            if (bcuUpdateInfo == null) {
                break missingId;
            }

            id = R.id.header;
            // A ConstraintLayout is required here. The generic lookup returns whatever view
            // carries the id, so a different container type with this id fails at this assignment.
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

            id = R.id.iv_bcu_arrow;
            ImageView ivBcuArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivBcuArrow == null) {
                break missingId;
            }

            id = R.id.iv_lcd_arrow;
            ImageView ivLcdArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivLcdArrow == null) {
                break missingId;
            }

            id = R.id.iv_spec_arrow;
            ImageView ivSpecArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivSpecArrow == null) {
                break missingId;
            }

            id = R.id.lcd_update_info;
            TextView lcdUpdateInfo = ViewBindings.findChildViewById(rootView, id);
            if (lcdUpdateInfo == null) {
                break missingId;
            }

            id = R.id.rl_arm_version;
            RelativeLayout rlArmVersion = ViewBindings.findChildViewById(rootView, id);
            if (rlArmVersion == null) {
                break missingId;
            }

            id = R.id.rl_bcu_version;
            RelativeLayout rlBcuVersion = ViewBindings.findChildViewById(rootView, id);
            if (rlBcuVersion == null) {
                break missingId;
            }

            id = R.id.rl_lcd_version;
            RelativeLayout rlLcdVersion = ViewBindings.findChildViewById(rootView, id);
            if (rlLcdVersion == null) {
                break missingId;
            }

            id = R.id.rl_software_version;
            RelativeLayout rlSoftwareVersion = ViewBindings.findChildViewById(rootView, id);
            if (rlSoftwareVersion == null) {
                break missingId;
            }

            id = R.id.rl_spec_version;
            RelativeLayout rlSpecVersion = ViewBindings.findChildViewById(rootView, id);
            if (rlSpecVersion == null) {
                break missingId;
            }

            id = R.id.soft_update_info;
            TextView softUpdateInfo = ViewBindings.findChildViewById(rootView, id);
            if (softUpdateInfo == null) {
                break missingId;
            }

            id = R.id.spec_update_info;
            TextView specUpdateInfo = ViewBindings.findChildViewById(rootView, id);
            if (specUpdateInfo == null) {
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

            id = R.id.tv_bcu_version;
            TextView tvBcuVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvBcuVersion == null) {
                break missingId;
            }

            id = R.id.tv_lcd_version;
            TextView tvLcdVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvLcdVersion == null) {
                break missingId;
            }

            id = R.id.tv_soft_version;
            TextView tvSoftVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvSoftVersion == null) {
                break missingId;
            }

            id = R.id.tv_spec_version;
            TextView tvSpecVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvSpecVersion == null) {
                break missingId;
            }

            // Casting the root to LinearLayout means a tree whose outermost view is another type
            // throws ClassCastException at this point, after all lookups have passed.
            return new ActivityUpdateInfoBinding((LinearLayout) rootView, armUpdateInfo, back,
                    bcuUpdateInfo, header, ivArmArrow, ivArrow, ivBcuArrow, ivLcdArrow, ivSpecArrow,
                    lcdUpdateInfo, rlArmVersion, rlBcuVersion, rlLcdVersion, rlSoftwareVersion,
                    rlSpecVersion, softUpdateInfo, specUpdateInfo, title, tvArmVersion, tvBcuVersion,
                    tvLcdVersion, tvSoftVersion, tvSpecVersion);
        }
        // Reached only through a break. getResourceName gives the full package:id/entry form of
        // the failing id for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

// Stand-in for me.jessyan.autosize.AutoSizeConfig (AndroidAutoSize, not served by a registry here): holds the design width from the manifest and the adapt listener.
package me.jessyan.autosize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class AutoSizeConfig {

    private static final String KEY_DESIGN_WIDTH = "design_width_in_dp";
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private onAdaptListener onAdaptListener;
    private int designWidthInDp;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.onAdaptListener = listener;
        return this;
    }

    onAdaptListener getOnAdaptListener() {
        return onAdaptListener;
    }

    int getDesignWidthInDp() {
        return designWidthInDp;
    }

    /** Reads the design width from the manifest's meta-data design_width_in_dp (0 when absent). */
    void init(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        designWidthInDp = info.metaData != null ? info.metaData.getInt(KEY_DESIGN_WIDTH, 0) : 0;
    }
}

// Stand-in for me.jessyan.autosize.AutoSize (AndroidAutoSize, not served by a registry here): scales each activity's density so the screen is the manifest's design width in dp wide.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.utils.AutoSizeLog;

public final class AutoSize {

    private AutoSize() {
    }

    /** Starts adapting every activity created from now on; this is also all a second process needs. */
    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        try {
            config.init(context);
        } catch (PackageManager.NameNotFoundException e) {
            AutoSizeLog.d("no package info: " + e.getMessage());
        }
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensity(activity, config);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                autoConvertDensity(activity, config);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void autoConvertDensity(Activity activity, AutoSizeConfig config) {
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) {
            listener.onAdaptBefore(activity, activity);
        }
        int designWidth = config.getDesignWidthInDp();
        if (designWidth > 0) {
            DisplayMetrics app = activity.getApplication().getResources().getDisplayMetrics();
            // The stub always divides the shorter screen side by the design width, whatever the
            // orientation, unlike AndroidAutoSize, which by default divides the current screen
            // width. For example, a 1080×1920 screen with a design width of 360 gets a density of
            // 3.
            float density = (float) Math.min(app.widthPixels, app.heightPixels) / designWidth;
            float scaledDensity = density * (app.scaledDensity / app.density);
            int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
            for (DisplayMetrics metrics : new DisplayMetrics[]{app, activity.getResources().getDisplayMetrics()}) {
                metrics.density = density;
                metrics.scaledDensity = scaledDensity;
                metrics.densityDpi = densityDpi;
            }
        } else {
            // The stub only logs here and leaves the density unchanged. AndroidAutoSize instead
            // fails at start-up when design_width_in_dp is missing from the manifest.
            AutoSizeLog.d("no design_width_in_dp in the manifest: density left as it is");
        }
        if (listener != null) {
            listener.onAdaptAfter(activity, activity);
        }
    }
}

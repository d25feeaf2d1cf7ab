/*
 * Application subclass that sets up libraries when the process starts, keeps a saved language
 * applied and watches activity lifecycles. onCreate registers itself for lifecycle callbacks,
 * stores the first instance for getInstance and initializes utilities, theme, toasts, dialogs,
 * language and logging; startInit and checkUpdate are later steps that other code calls. The
 * callbacks keep a count of resumed activities and a list of started ones, which onActivityCreated
 * reads to decide whether a newly created screen should send the user to the home page.
 */
package com.norratia.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebView;

import com.androidnetworking.AndroidNetworking;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.norratia.app.enums.Keys;
import com.norratia.app.enums.Languages;
import com.norratia.app.net.EssHttp;
import com.norratia.app.ui.activity.LoadingActivity;
import com.norratia.app.ui.activity.LoginActivity;
import com.norratia.app.ui.dialog.AppUpgradeDialog;
import com.norratia.app.ui.theme.Themes;
import com.norratia.app.utils.EssSpHelp;
import com.norratia.app.utils.PageUtil;
import com.hjq.toast.Toaster;
import com.jacksonandroidnetworking.JacksonParserFactory;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.style.IOSStyle;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.AutoSizeLog;

public class EssApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Goes up in onActivityResumed and down in onActivityPaused, so it counts the activities
     * currently resumed.
     */
    private int resumedActivityCount = 0;
    //有用的Activity
    private List<Activity> foregroundActivities = new ArrayList<>();
    /**
     * Set once in onCreate; getInstance returns null before that.
     */
    private static EssApplication application;
    public static String countryCode = "";


    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        if(application==null){
            application=this;
        }
        // Must come before initDarkMode, which reads preferences through EssSpHelp, and EssSpHelp
        // opens them from Utils.getApp().
        Utils.init(this);
        initDarkMode();
        setupToast();
        DialogX.init(this);
        DialogX.globalStyle = new IOSStyle();
        WebView webView = new WebView(this);
        webView.destroy();
        countryCode = com.norratia.app.utils.Utils.getCountry(this);
        // Only a language the user has saved is applied here; otherwise the system locale stays
        // until startInit saves one.
        if (EssSpHelp.hasValue(Keys.Language.getValue())){
            LanguageUtils.applyLanguage(EssSpHelp.getLanguage().getLocale());
        }
        LogUtils.getConfig().setFilePrefix("ess");
        LogUtils.getConfig().setLog2FileSwitch(true);
        initSmartRefreshLanguage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // When a language is saved, the incoming configuration gets that locale before super runs,
        // so a system configuration change does not switch the app back to the device language.
        if (EssSpHelp.hasValue(Keys.Language.getValue())){
            Languages languages = EssSpHelp.getLanguage();
            newConfig.locale = languages.getLocale();
            getResources().getConfiguration().setLocale(languages.getLocale());
            getResources().updateConfiguration(newConfig, getResources().getDisplayMetrics());
        }
        super.onConfigurationChanged(newConfig);
    }

    public static EssApplication getInstance() {
        return application;
    }

    public static void logout() {
        // Runs on the UI thread because it starts and finishes activities; the token and user info
        // are cleared first, then LoginActivity is opened and every other activity is finished.
        ThreadUtils.runOnUiThread(() -> {
            EssSpHelp.clearUserInfo();
            ActivityUtils.startActivity(LoginActivity.class);
            ActivityUtils.finishOtherActivities(LoginActivity.class);
        });
    }


    /**
     * Runs after onCreate; it records the start time under the key create, sets up the
     * AndroidNetworking client and Jackson parser, saves a default language if none exists and
     * configures AutoSize.
     */
    public void startInit(){
        EssSpHelp.getInstance().putString("create",System.currentTimeMillis()+"");
        AndroidNetworking.initialize(getApplicationContext(), EssHttp.getHttpClient());//仅需做一次
        AndroidNetworking.setParserFactory(new JacksonParserFactory());
        setupLanguage();
        setupAutosize();
    }

    private void setupLanguage(){
        // A saved language wins; the system language tag, such as en-US, is mapped and saved only
        // when nothing is stored yet.
        if (EssSpHelp.hasValue(Keys.Language.getValue())){
            return;
        }
        EssSpHelp.setLanguage(Languages.getLanguages(LanguageUtils.getSystemLanguage().toLanguageTag()));
    }

    public void checkUpdate(){
        // Waits 6 * 1000 = 6000 ms on the UI thread before AppUpgradeDialog checks for a new
        // version.
        ThreadUtils.runOnUiThreadDelayed(AppUpgradeDialog.Companion::checkAppUpgrade, 6 *1000L);
    }

    private void setupAutosize(){
        //支持多进程
        AutoSize.initCompatMultiProcess(this);
        // The listener only logs the target's class name before and after each adaptation.
        AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {
                AutoSizeLog.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
            }
        });
    }

    private void setupToast(){
        Toaster.init(this);
    }

    private void initDarkMode(){
        Themes theme = EssSpHelp.getTheme();
        int dayNightFlag = ("day" == theme.name()) ? 0 : (("night" == theme.name()) ? 1 : 2);

        com.norratia.app.utils.Utils.setDarkMode(dayNightFlag);
    }

    /**
     * Called last in onCreate, after any saved language is applied; it copies the current string
     * resources into ClassicsHeader's static texts, so it has to be called again if the language
     * changes later.
     */
    public void initSmartRefreshLanguage(){
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.srl_header_pulling);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.srl_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.srl_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.srl_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.srl_header_finish);
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs before the new activity counts as started, so an empty list and zero resumed means
        // nothing else is visible; in that case any activity other than LoginActivity and the
        // launcher (which decides itself) opens the home page.
        if (resumedActivityCount == 0 && foregroundActivities.isEmpty() && !activity.getClass().equals(LoginActivity.class) && !(activity instanceof LoadingActivity)) {
            PageUtil.openHome(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // With activity A resumed, opening B pauses A first (count 0), then creates B while A is
        // still in this list, so onActivityCreated does not open home; A leaves the list only in
        // onActivityStopped.
        foregroundActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivityCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivityCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        foregroundActivities.remove(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}

/*
 * Stores app settings in one SharedPreferences file named by COMMON_SP_NA through a lazily created
 * singleton. Static helpers map each setting (token, language, user info JSON, server environment,
 * Wi-Fi, theme, upgrade prompt counts, first-open flag) to a key from Keys and convert between
 * stored strings or ints and enums or beans. The instance getters and putters open the preferences
 * and one shared editor on first use, and every put and remove commits at once. The preferences
 * come from Utils.getApp(), which EssApplication initializes at the start of onCreate.
 */
package com.norratia.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.norratia.app.bean.UserInfo;
import com.norratia.app.bean.WifiInfo;
import com.norratia.app.enums.AppEnv;
import com.norratia.app.enums.Keys;
import com.norratia.app.enums.Languages;
import com.norratia.app.ui.theme.Themes;

/**
 * SharedPreferences  保存缓存参数类
 */
public class EssSpHelp {

    public static final String COMMON_SP_NA = "com.norratia.app.";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile EssSpHelp sInstance;
    private final String mSpName;
    private int mMode = Context.MODE_PRIVATE;
    private SharedPreferences mSharedPref;
    /**
     * One editor is reused for the life of the instance; each close commits whatever edits it
     * holds.
     */
    private SharedPreferences.Editor mSharedPrefEditor;


    private EssSpHelp(String spName) {
        super();
        mSpName = spName;
    }

    private EssSpHelp(String spName, int mode) {
        super();
        mSpName = spName;
        mMode = mode;
    }


    public static String getToken() {
        // Returns "" when no token is stored, never null.
        return EssSpHelp.getInstance().getString(Keys.Token.getValue(), "");
    }

    public static void setToken(String token) {
        EssSpHelp.getInstance().putString(Keys.Token.getValue(), token);
    }

    /**
     * 当前语言; 未保存时为 en
     */
    public static Languages getLanguage() {
        return Languages.getLanguages(EssSpHelp.getInstance().getString(Keys.Language.getValue(), ""));
    }

    public static void setLanguage(Languages language) {
        // Stores the language's string form, which getLanguage maps back to a Languages value.
        EssSpHelp.getInstance().putString(Keys.Language.getValue(), language.getLanguage());
    }

    /**
     * 用户信息, 保存为接口返回的 JSON; 未登录时为 null
     */
    public static UserInfo getUserInfo() {
        String json = EssSpHelp.getInstance().getString(Keys.UserInfo.getValue(), "");
        // A missing or empty entry returns null before parsing, so fastjson never sees an empty
        // string.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, UserInfo.class);
    }

    /**
     * The JSON is stored as given and only parsed when getUserInfo is called.
     */
    public static void setUserInfo(String json) {
        EssSpHelp.getInstance().putString(Keys.UserInfo.getValue(), json);
    }

    /**
     * 退出登录: 清除 token 和用户信息
     */
    public static void clearUserInfo() {
        // Two separate removes, so the token and the user info are committed one after the other.
        EssSpHelp.getInstance().remove(Keys.Token.getValue());
        EssSpHelp.getInstance().remove(Keys.UserInfo.getValue());
    }

    /**
     * 用户时区 (时区 id, 如 Europe/London); 没有用户信息时为 ""
     */
    public static String getUserTimeZone() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? "" : userInfo.getUserTimezone();
    }

    /**
     * 服务器环境, 按 code 保存; 未保存时为 pro
     */
    public static AppEnv getAppEnv() {
        // Stored as the int code of the environment; when nothing is saved, pro's code is looked
        // up.
        return AppEnv.getByCode(EssSpHelp.getInstance().getInt(Keys.AppEnv.getValue(), AppEnv.pro.getCode()));
    }

    public static void setAppEnv(AppEnv appEnv) {
        EssSpHelp.getInstance().putInt(Keys.AppEnv.getValue(), appEnv.getCode());
    }

    /**
     * 测试环境 (test, pre_test 及其镜像 mirror_test)
     */
    public static boolean isTestEnv() {
        AppEnv appEnv = getAppEnv();
        return appEnv == AppEnv.test || appEnv == AppEnv.pre_test || appEnv == AppEnv.mirror_test;
    }

    /**
     * 配网时保存的 Wi-Fi; 没有时为 null
     */
    public static WifiInfo getWifiInfo() {
        String json = EssSpHelp.getInstance().getString(Keys.WiFiInfo.getValue(), "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, WifiInfo.class);
    }

    public static void setWifiInfo(WifiInfo wifiInfo) {
        // Serialized to JSON so getWifiInfo can parse it back into a WifiInfo.
        EssSpHelp.getInstance().putString(Keys.WiFiInfo.getValue(), JSON.toJSONString(wifiInfo));
    }

    public static Themes getTheme() {
        // When no theme is saved, null is passed to Themes.getTheme.
        return Themes.getTheme(EssSpHelp.getInstance().getString(Keys.Theme.getValue(), null));
    }

    public static void setTheme(Themes theme) {
        // Stores the enum name, which getTheme passes back to Themes.getTheme.
        EssSpHelp.getInstance().putString(Keys.Theme.getValue(), theme.name());
    }

    /**
     * 某个版本的升级提示已显示的次数
     */
    public static int getVersionShowNum(String version) {
        // Each version has its own key: for version 3.3.1 the key is the VersionShowNum value
        // followed by _3.3.1, and the count starts at 0.
        return EssSpHelp.getInstance().getInt(Keys.VersionShowNum.getValue() + "_" + version, 0);
    }

    public static void setVersionShowNum(String version, int num) {
        EssSpHelp.getInstance().putInt(Keys.VersionShowNum.getValue() + "_" + version, num);
    }

    /**
     * 已同意隐私协议, 之后不再首次弹窗
     */
    public static void appOpened() {
        EssSpHelp.getInstance().putBoolean(Keys.FirstTimeOpen.getValue(), true);
    }

    public static boolean hasValue(String key) {
        // True as soon as the key exists, whatever its value; EssApplication uses this to tell
        // whether a language was ever saved.
        return EssSpHelp.getInstance().contain(key);
    }

    public static EssSpHelp getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (EssSpHelp.class) {
                if (sInstance == null) {
                    sInstance = new EssSpHelp(COMMON_SP_NA);
                }
            }
        }
        return sInstance;
    }

    public static void release() {
        // The next getInstance builds a new instance, which opens the preferences and editor again
        // on first use.
        sInstance = null;
    }

    /**
     * 读取boolean值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 读取出的值
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        // Every getter first makes sure the preferences are open; reading does not commit
        // anything.
        openShared();
        return mSharedPref.getBoolean(key, defaultValue);
    }

    /**
     * 设置boolean值
     *
     * @param key   key
     * @param value 设置的值
     */
    public void putBoolean(String key, boolean value) {
        openShared();
        mSharedPrefEditor.putBoolean(key, value);
        close();
    }


    public long getLong(String key, long defaultValue) {
        openShared();
        return mSharedPref.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        openShared();
        mSharedPrefEditor.putLong(key, value);
        close();
    }

    /**
     * 读取int值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 读取出的值
     */
    public int getInt(String key, int defaultValue) {
        openShared();
        return mSharedPref.getInt(key, defaultValue);
    }

    /**
     * 设置int值
     *
     * @param key   key
     * @param value 设置的值
     */
    public void putInt(String key, int value) {
        openShared();
        mSharedPrefEditor.putInt(key, value);
        close();
    }

    /**
     * 读取String值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 读取出的值
     */
    public String getString(String key, String defaultValue) {
        openShared();
        return mSharedPref.getString(key, defaultValue);
    }

    /**
     * 设置String值
     *
     * @param key   key
     * @param value 设置的值
     */
    public void putString(String key, String value) {
        openShared();
        mSharedPrefEditor.putString(key, value);
        close();
    }


    /**
     * 读取float值
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return 读取出的值
     */
    public float getFloat(String key, float defaultValue) {
        openShared();
        return mSharedPref.getFloat(key, defaultValue);
    }

    /**
     * 设置float值
     *
     * @param key   key
     * @param value 设置的值
     */
    public void putFloat(String key, float value) {
        openShared();
        mSharedPrefEditor.putFloat(key, value);
        close();
    }


    /**
     * 删除指定键值数据
     *
     * @param key 指定需要删除的数据的key
     */
    public void remove(String key) {
        openShared();
        mSharedPrefEditor.remove(key);
        close();
    }

    public boolean contain(String key) {
        openShared();
        return mSharedPref.contains(key);
    }

    /**
     * 检查mSharedPref和mSharedPrefEditor非空
     */
    private synchronized void openShared() {
        // Both fields are set together, so after the first call neither is null for this instance.
        if (mSharedPref == null || mSharedPrefEditor == null) {
            this.mSharedPref = Utils.getApp().getSharedPreferences(mSpName, mMode);
            this.mSharedPrefEditor = mSharedPref.edit();
        }
    }

    /**
     * 确认修改,提交数据
     */
    private synchronized void close() {
        if (mSharedPrefEditor != null) {
            // commit writes synchronously, so each put blocks its calling thread until the data is
            // saved.
            mSharedPrefEditor.commit();
        }
    }
}

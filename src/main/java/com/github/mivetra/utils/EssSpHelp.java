package com.github.mivetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * SharedPreferences  保存缓存参数类
 */
public class EssSpHelp {

    /**
     * Preferences file name used by the shared instance from getInstance().
     */
    public static final String COMMON_SP_NA = "com.norratia.app.";
    /**
     * volatile so that the double-checked getInstance() never hands out a partly built instance to
     * another thread.
     */
    private static volatile EssSpHelp sInstance;
    private final String mSpName;
    private int mMode = Context.MODE_PRIVATE;
    private SharedPreferences mSharedPref;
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
        return EssSpHelp.getInstance().getString("token", "");
    }

    public static void setToken(String token) {
        EssSpHelp.getInstance().putString("token", token);
    }

    public static boolean hasValue(String key) {
        return EssSpHelp.getInstance().contain(key);
    }

    /**
     * Lazily creates one helper per process, taking the class lock only while none exists yet.
     */
    public static EssSpHelp getInstance() {
        if (sInstance == null) {
            synchronized (EssSpHelp.class) {
                if (sInstance == null) {
                    sInstance = new EssSpHelp(COMMON_SP_NA);
                }
            }
        }
        return sInstance;
    }

    /**
     * The next getInstance() builds a fresh helper that reopens the file; callers still holding
     * the old instance keep using it.
     */
    public static void release() {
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
        // Every put commits immediately through close(), so each write is persisted before the
        // method returns.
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
        // The file and one editor are opened once and reused, so the next close() commits any
        // change still pending in that editor.
        if (mSharedPref == null || mSharedPrefEditor == null) {
            // Utils.getApp() needs utilcode to be initialised with the Application before the
            // first read or write.
            this.mSharedPref = Utils.getApp().getSharedPreferences(mSpName, mMode);
            this.mSharedPrefEditor = mSharedPref.edit();
        }
    }

    /**
     * 确认修改,提交数据
     */
    private synchronized void close() {
        if (mSharedPrefEditor != null) {
            // commit() writes on the calling thread, so puts block until the data is stored.
            mSharedPrefEditor.commit();
        }
    }
}

/*
 * Decides whether media can be addressed by absolute file path. From a MediaStore cursor row, it
 * stores either that path or the relative path into MediaUriInfo.
 */
package com.norratia.app.storage.utils;

import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.norratia.app.storage.media.MediaUriInfo;

/**
 * Android 10（API 级别 29）起的分区存储下，区分传统外部存储访问方式的工具类。
 */
public class LegacyExternalStorageUtil {

    /**
     * 是否可以按传统方式（文件路径）访问外部存储
     */
    public static boolean isJavaStorageEnable() {
        // Environment.isExternalStorageLegacy exists only from API 29, where it reports whether
        // the app still runs with legacy storage. Earlier releases always allow path access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Environment.isExternalStorageLegacy();
        }
        return true;
    }

    /**
     * The cursor must sit on a row, and its projection must include the column chosen below, or
     * getColumnIndexOrThrow throws IllegalArgumentException. Exactly one of data or relativePath
     * is set.
     */
    public static void handleMediaPath(Cursor cursor, MediaUriInfo info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isJavaStorageEnable()) {
                int idata = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                info.setData(cursor.getString(idata));
            } else {
                int irpath = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH);
                info.setRelativePath(cursor.getString(irpath));
            }
        } else {
            int idata = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            info.setData(cursor.getString(idata));
        }
    }

}

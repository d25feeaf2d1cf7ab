package com.norratia.app.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.norratia.app.storage.utils.LegacyExternalStorageUtil;

import java.io.File;

/**
 * Saving a file into shared storage through MediaStore, with scoped storage (Android 10+) and
 * without it.
 */
public class AndroidStorage {

    /**
     * Under scoped storage the location is the relative path (RELATIVE_PATH); with path access it
     * is the absolute file path (DATA), e.g. /storage/emulated/0/Download/App/a.pdf.
     */
    public static String getCompatPath(String relativePath, String fileName) {
        if (isScoped()) {
            return relativePath;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + relativePath + File.separator + fileName;
    }

    /**
     * Values for inserting a new file. Under scoped storage the file is marked pending until
     * {@link #clearPendingStates} is called, so other apps don't see it half written.
     */
    public static ContentValues createBaseValues(String filePath, String fileName, String mimeType, long size) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, size);
        if (isScoped()) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, filePath);
            values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        } else {
            values.put(MediaStore.MediaColumns.DATA, filePath);
        }
        return values;
    }

    /**
     * Writes the final size of the file into its MediaStore row. A null uri (insert failed) is
     * skipped.
     */
    public static void updateUriFileLength(ContentResolver resolver, Uri uri, ContentValues values, long size) {
        values.put(MediaStore.MediaColumns.SIZE, size);
        if (uri != null) {
            resolver.update(uri, values, null, null);
        }
    }

    /**
     * Ends the pending state set by {@link #createBaseValues}, which makes the file visible.
     */
    public static void clearPendingStates(ContentResolver resolver, Uri uri, ContentValues values) {
        if (uri == null || !isScoped()) {
            return;
        }
        values.put(MediaStore.MediaColumns.IS_PENDING, 0);
        resolver.update(uri, values, null, null);
    }

    private static boolean isScoped() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !LegacyExternalStorageUtil.isJavaStorageEnable();
    }
}

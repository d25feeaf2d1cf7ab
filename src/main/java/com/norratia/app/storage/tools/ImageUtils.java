/*
 * Static entry points that choose how to read EXIF. A plain path goes straight to
 * ExifInterfaceCore. A content URI is read through the ContentResolver on API 24 and above, and on
 * older releases is resolved to a file path first.
 */
package com.norratia.app.storage.tools;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.norratia.app.storage.media.ImageExif;
import com.norratia.app.storage.utils.UriUtils;

import java.io.File;

public final class ImageUtils {

    public static ImageExif getExif(String path) {
        IExifInterface exifInterface = new ExifInterfaceCore();
        return exifInterface.decodeExif(path);
    }

    /**
     * Returns null for a null argument. Below API 24 it also returns null when the URI has no
     * resolvable path or the file does not exist.
     */
    public static ImageExif getExif(Context context, Uri uri) {
        if (context == null || uri == null) return null;

        IExifInterface exifInterface;
        // The URI route in ExifInterfaceCore needs the stream constructor the platform added in
        // API 24, so older releases can only parse by path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            exifInterface = new ExifInterfaceCore();
            return exifInterface.decodeExif(context.getContentResolver(), uri);
        } else {
            String path = UriUtils.getPathFromUri(context, uri);
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    exifInterface = new ExifInterfaceCore();
                    return exifInterface.decodeExif(path);
                }
            }
        }

        return null;
    }

}

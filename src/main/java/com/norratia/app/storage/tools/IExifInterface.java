/*
 * Declares four ways to read EXIF into ImageExif: by stream, content URI, path or descriptor. Both
 * implementations here report caught read failures by returning null.
 */
package com.norratia.app.storage.tools;

import android.content.ContentResolver;
import android.net.Uri;

import com.norratia.app.storage.media.ImageExif;

import java.io.FileDescriptor;
import java.io.InputStream;

public interface IExifInterface {

    ImageExif decodeExif(InputStream in);

    ImageExif decodeExif(ContentResolver resolver, Uri uri);

    ImageExif decodeExif(String file);

    ImageExif decodeExif(FileDescriptor descriptor);
}

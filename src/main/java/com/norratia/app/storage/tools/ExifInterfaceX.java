/*
 * Maps the same EXIF tags into ImageExif as ExifInterfaceCore, but through the AndroidX
 * ExifInterface, whose constants need no SDK checks, so every field is assigned on every release.
 * The stream, path and descriptor overloads catch any Throwable, so even runtime errors inside the
 * parser come back as null. The URI overload opens its stream in try-with-resources and delegates
 * to the stream overload. decodeExif(ExifInterface) is public, so a caller that already holds an
 * AndroidX ExifInterface can reuse the mapping.
 */
package com.norratia.app.storage.tools;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.norratia.app.storage.media.ImageExif;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

class ExifInterfaceX implements IExifInterface {

    @Override
    public ImageExif decodeExif(InputStream in) {
        try {
            ExifInterface exifInterface = new ExifInterface(in);
            return decodeExif(exifInterface);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ImageExif decodeExif(ContentResolver resolver, Uri uri) {
        // try-with-resources closes the stream after parsing and skips the close when the resolver
        // returns null. Failures inside the stream overload are already caught there, so this
        // catch only sees errors from opening or closing.
        try (InputStream in = resolver.openInputStream(uri)) {
            return decodeExif(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ImageExif decodeExif(String file) {
        try {
            ExifInterface exifInterface = new ExifInterface(file);
            return decodeExif(exifInterface);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ImageExif decodeExif(FileDescriptor descriptor) {
        try {
            ExifInterface exifInterface = new ExifInterface(descriptor);
            return decodeExif(exifInterface);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public ImageExif decodeExif(ExifInterface exifInterface) {
        ImageExif imageExif = new ImageExif();
        imageExif.orientation = parseInt(exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION), 0);
        imageExif.dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
        imageExif.make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
        imageExif.model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
        imageExif.flash = exifInterface.getAttribute(ExifInterface.TAG_FLASH);
        imageExif.imageLength = parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH), 0);
        imageExif.imageWidth = parseInt(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH), 0);
        imageExif.latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
        imageExif.longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
        imageExif.latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
        imageExif.longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

        imageExif.exposureTime = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
        // Reads the FNumber tag, which is the same tag ExifInterfaceCore
        // stores in aperture.
        imageExif.aperture = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);
        // Reads the AndroidX photographic-sensitivity tag into the field that ExifInterfaceCore
        // fills from its ISO tag constants.
        imageExif.isoSpeedRatings = exifInterface.getAttribute(ExifInterface.TAG_PHOTOGRAPHIC_SENSITIVITY);
        imageExif.dateTimeDigitized = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED);
        imageExif.subSecTime = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME);
        imageExif.subSecTimeOrig = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL);
        imageExif.subSecTimeDig = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIGITIZED);
        imageExif.altitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE);
        imageExif.altitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF);
        imageExif.gpsTimeStamp = exifInterface.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP);
        imageExif.gpsDateStamp = exifInterface.getAttribute(ExifInterface.TAG_GPS_DATESTAMP);
        imageExif.whiteBalance = exifInterface.getAttribute(ExifInterface.TAG_WHITE_BALANCE);
        imageExif.focalLength = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
        imageExif.processingMethod = exifInterface.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD);

        return imageExif;
    }

    /**
     * Same fallback as in ExifInterfaceCore: a null or non-numeric value, such as a missing image
     * width, yields defValue, which every caller here passes as 0.
     */
    private int parseInt(String value, int defValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defValue;
    }

}

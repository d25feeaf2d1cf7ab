/*
 * Reads EXIF metadata through the platform android.media.ExifInterface and copies selected tags
 * into a new ImageExif. Each public overload builds an ExifInterface from a stream, path or
 * descriptor and hands it to the private decodeExif(ExifInterface), which does all the tag
 * mapping. The URI overload opens a stream and sends it through the stream overload. Only
 * IOException is caught and printed, and the method then returns null.
 */
package com.norratia.app.storage.tools;

import android.content.ContentResolver;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import com.norratia.app.storage.media.ImageExif;
import com.norratia.app.storage.utils.IOUtils;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ExifInterfaceCore implements IExifInterface {

    @Override
    public ImageExif decodeExif(InputStream in) {
        try {
            ExifInterface exifInterface = new ExifInterface(in);
            return decodeExif(exifInterface);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every exit, success or failure, so the caller must not reuse
            // it. The URI overload relies on this to release the stream it opens.
            IOUtils.close(in);
        }
        return null;
    }

    @Override
    public ImageExif decodeExif(ContentResolver resolver, Uri uri) {
        try {
            // No close here: the stream goes to decodeExif(InputStream), whose finally block
            // closes it.
            InputStream in = resolver.openInputStream(uri);
            return decodeExif(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ImageExif decodeExif(String file) {
        try {
            ExifInterface exifInterface = new ExifInterface(file);
            return decodeExif(exifInterface);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ImageExif decodeExif(FileDescriptor descriptor) {
        try {
            ExifInterface exifInterface = new ExifInterface(descriptor);
            return decodeExif(exifInterface);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared by all public overloads. Each tag is read as a string, so fields keep EXIF's text
     * form. A tag the image lacks yields null, except for the three integer fields.
     */
    private ImageExif decodeExif(ExifInterface exifInterface) {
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
        imageExif.aperture = exifInterface.getAttribute(ExifInterface.TAG_APERTURE);
        // TAG_ISO_SPEED_RATINGS is a platform constant only from API 24. Earlier releases expose
        // the older TAG_ISO name, which fills the same field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageExif.isoSpeedRatings = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
        }else {
            imageExif.isoSpeedRatings = exifInterface.getAttribute(ExifInterface.TAG_ISO);
        }
        // The digitized date and sub-second constants exist only from API 23, so on older releases
        // these four fields are never assigned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageExif.dateTimeDigitized = exifInterface.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED);
            imageExif.subSecTime = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME);
            imageExif.subSecTimeOrig = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG);
            imageExif.subSecTimeDig = exifInterface.getAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG);
        }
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
     * Integer.parseInt throws NumberFormatException on null as well as on bad text, so a missing
     * tag and a garbled one both fall back to defValue. For example, "6" gives 6, while null or
     * "six" gives 0.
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

package com.norratia.app.storage.media;

/**
 * The EXIF tags read from one image. Tags the image lacks stay null; orientation and the two
 * sizes stay 0.
 */
public class ImageExif {

    public int orientation;
    public String dateTime;
    public String make;
    public String model;
    public String flash;
    public int imageLength;
    public int imageWidth;
    public String latitude;
    public String longitude;
    public String latitudeRef;
    public String longitudeRef;
    public String exposureTime;
    public String aperture;
    public String isoSpeedRatings;
    public String dateTimeDigitized;
    public String subSecTime;
    public String subSecTimeOrig;
    public String subSecTimeDig;
    public String altitude;
    public String altitudeRef;
    public String gpsTimeStamp;
    public String gpsDateStamp;
    public String whiteBalance;
    public String focalLength;
    public String processingMethod;
}

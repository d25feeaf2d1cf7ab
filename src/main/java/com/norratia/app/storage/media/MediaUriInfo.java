package com.norratia.app.storage.media;

/**
 * Where a media item lives: its file path (DATA) when the app may use paths, else its path
 * relative to the storage root (RELATIVE_PATH).
 */
public class MediaUriInfo {

    private String data;
    private String relativePath;

    public void setData(String data) {
        this.data = data;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
}

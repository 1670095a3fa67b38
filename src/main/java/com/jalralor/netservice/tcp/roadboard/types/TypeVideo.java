/*
 * Supported video formats with extension and MIME type, built like the image enum.
 */
package com.jalralor.netservice.tcp.roadboard.types;

public enum TypeVideo implements TypeContent {
    MP4(".mp4", "mp4"),
    AVI(".avi", "x-msvideo");

    private final String name;
    private final String bigName;
    private final String mediaType;

    TypeVideo(String name, String mediaType) {
        this.name = name;
        // E.g. AVI gives "video/x-msvideo", name "avi" and extension ".avi".
        this.mediaType = "video/" + mediaType;
        this.bigName = name.replace(".", "").toUpperCase();
    }

    /**
     * Returns the same value as toMediaType.
     */
    public String toMediaTName() {
        return mediaType;
    }

    @Override
    public String toString() {
        return bigName;
    }

    @Override
    public String get() {
        return name;
    }

    @Override
    public String getName() {
        return toString().toLowerCase();
    }

    @Override
    public String toMediaType() {
        return mediaType;
    }
}

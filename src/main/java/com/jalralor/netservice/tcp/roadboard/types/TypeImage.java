/*
 * Supported image formats, each with its file extension and MIME type.
 */
package com.jalralor.netservice.tcp.roadboard.types;

public enum TypeImage implements TypeContent {
    JPG(".jpg", "jpeg"),
    BMP(".bmp", "bmp"),
    PNG(".png", "png"),
    GIF(".gif", "gif");

    private final String name;
    private final String bigName;
    private final String mediaType;

    TypeImage(String name, String mediaType) {
        this.name = name;
        this.mediaType = "image/" + mediaType;
        // Strips the dot and uppercases, e.g. ".jpg" gives "JPG"; toString returns it, getName
        // lowers it to "jpg", and the MIME type is "image/jpeg".
        this.bigName = name.replace(".", "").toUpperCase();
    }

    @Override
    public final String toString() {
        return bigName;
    }

    @Override
    public final String get() {
        return name;
    }

    @Override
    public final String getName() {
        return toString().toLowerCase();
    }

    @Override
    public String toMediaType() {
        return mediaType;
    }
}

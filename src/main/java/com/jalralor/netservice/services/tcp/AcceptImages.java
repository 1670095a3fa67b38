/*
 * Matches a file name against known image extensions and supplies the matching "image/..." media
 * type for uploads.
 */
package com.jalralor.netservice.services.tcp;

import java.io.File;

enum AcceptImages implements ToMediaType {
    JPG(".jpg", "jpeg"),
    BMP(".bmp", "bmp"),
    PNG(".png", "png"),
    GIF(".gif", "gif");
    private final String name;
    private final String mediaType;

    AcceptImages(String name, String mediaType) {
        this.name = name;
        this.mediaType = "image/" + mediaType;
    }

    static AcceptImages accept(File file) {
        return accept(file.getName());
    }

    /**
     * Compares by case-sensitive suffix in declaration order and returns null when none match, so
     * "photo.JPG" or "photo.jpeg" are not accepted; BigBoard turns null into ImageFormatException.
     */
    static AcceptImages accept(String s) {
        for (AcceptImages i : values())
            if (s.endsWith(i.name)) return i;
        return null;
    }

    @Override
    public String toMediaType() {
        return mediaType;
    }
}

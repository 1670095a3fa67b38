/*
 * Matches a file name against known video extensions and supplies the matching "video/..." media
 * type for uploads.
 */
package com.jalralor.netservice.services.tcp;

import java.io.File;

enum AcceptVideos implements ToMediaType {
    MP4(".mp4", "mp4"),AVI(".avi","x-msvideo");
    private final String name;
    private final String mediaType;
    AcceptVideos(String name, String mediaType){
        this.name = name;
        this.mediaType = "video/"+mediaType;
    }
    static AcceptVideos accept(File file){
        return accept(file.getName());
    }

    /**
     * Suffix match is case-sensitive and returns null on no match; "clip.mp4" gives MP4 with
     * "video/mp4", while "clip.mov" returns null.
     */
    static AcceptVideos accept(String s){
        for (AcceptVideos i : values())
            if (s.endsWith(i.name)) return i;
        return null;
    }

    @Override
    public String toMediaType() {
        return mediaType;
    }
}

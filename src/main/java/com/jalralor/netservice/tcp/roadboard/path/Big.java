/*
 * Groups the big-screen image and video path holders and adds both to the shared list, so a host
 * change also refreshes their cached URLs.
 */
package com.jalralor.netservice.tcp.roadboard.path;

import java.util.List;

public class Big {
    private final URLPath url;
    private final BigImage bigImage;
    private final Video video;

    Big(URLPath url, List<UpdatePath> paths) {
        this.url = url;
        this.bigImage = new BigImage(url);
        this.video = new Video(url);

        paths.add(bigImage);
        paths.add(video);
    }

    public final BigImage image() {
        return bigImage;
    }

    public final Video video() {
        return video;
    }
}

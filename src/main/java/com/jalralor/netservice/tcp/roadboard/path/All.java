/*
 * Builds image and video request URLs on each call from the shared host, so they always follow its
 * current value.
 */
package com.jalralor.netservice.tcp.roadboard.path;

public final class All {
    private final URLPath url;

    All(URLPath url) {
        this.url = url;
    }

    public String getImage(String name) {
        return url.getHost() + "v1/image?image=" + name;
    }

    public String getVideo(String name) {
        return url.getHost() + "v1/video?video=" + name;
    }
}

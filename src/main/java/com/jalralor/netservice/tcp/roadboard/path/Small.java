/*
 * Holds the small-screen image paths, which it registers for host refresh; the clear URL is built
 * on each call and needs no refresh.
 */
package com.jalralor.netservice.tcp.roadboard.path;

import java.util.List;

public class Small {
    private final URLPath url;
    private final SmallImage smallImage;

    Small(URLPath url, List<UpdatePath> paths) {
        this.url = url;
        this.smallImage = new SmallImage(url);
        paths.add(smallImage);
    }

    public final SmallImage image() {
        return smallImage;
    }

    public final String clear() {
        return url.getHost() + "v1/smallScreen/clear";
    }
}

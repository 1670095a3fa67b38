/*
 * Root of the path tree owned by one URLPath: it builds the all, big and small groups, passing the
 * shared list to those whose holders cache URLs.
 */
package com.jalralor.netservice.tcp.roadboard.path;

import java.util.List;

public class Screen {
    private final URLPath url;

    private final All all;
    private final Big big;
    private final Small small;

    Screen(URLPath url, List<UpdatePath> paths) {
        this.url = url;
        // All builds its URLs on each call, so it needs no place in the list.
        this.all = new All(url);
        this.big = new Big(url, paths);
        this.small = new Small(url, paths);
    }

    public final All all() {
        return all;
    }

    public final Big big() {
        return big;
    }

    public final Small small() {
        return small;
    }

    public final String getHost() {
        return url.getHost();
    }
}

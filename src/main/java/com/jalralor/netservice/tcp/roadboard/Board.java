/*
 * Groups a board's parts for one address. It takes the Screen from the URLPath and builds a single
 * ImageAll, which image() returns and which is also passed into Big, so both reach the same image
 * operations. Small gets only the screen.
 */
package com.jalralor.netservice.tcp.roadboard;

import com.jalralor.netservice.tcp.roadboard.big.Big;
import com.jalralor.netservice.tcp.roadboard.path.Screen;
import com.jalralor.netservice.tcp.roadboard.path.URLPath;
import com.jalralor.netservice.tcp.roadboard.small.Small;

public class Board {
    private final ImageAll imageAll;
    private final Big big;
    private final Small small;
    private final Screen screen;
    private final URLPath url;

    public Board(URLPath url) {
        this.url = url;
        screen = url.getScreen();
        imageAll = new ImageAll(screen);
        big = new Big(screen, imageAll);
        small = new Small(screen);
    }

    public final Small small() {
        return small;
    }

    public final Big big() {
        return big;
    }

    public final ImageAll image() {
        return imageAll;
    }

}

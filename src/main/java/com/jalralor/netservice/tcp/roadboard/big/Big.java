/*
 * Groups the big screen's video and image parts, giving both the same Screen and handing Image the
 * shared ImageAll that Board passes in.
 */
package com.jalralor.netservice.tcp.roadboard.big;

import com.jalralor.netservice.tcp.roadboard.ImageAll;
import com.jalralor.netservice.tcp.roadboard.path.Screen;

public class Big {
    private final Screen screen;
    private final BigVideo video;
    private final Image image;

    public Big(Screen screen, ImageAll imageAll) {
        this.screen = screen;
        video = new BigVideo(screen);
        image = new Image(screen, imageAll);
    }

    public BigVideo video() {
        return video;
    }

    public Image image() {
        return image;
    }

    public void setText() {
    }

    public void clear() {
    }
}

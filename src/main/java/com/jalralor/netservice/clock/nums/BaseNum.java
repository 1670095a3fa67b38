/*
 * Draws one digit glyph into a shared screen list at one of four slots fixed by the Pos passed at
 * construction; process picks the matching slot method, and each subclass implements those methods
 * by writing cells.
 */
package com.jalralor.netservice.clock.nums;

import com.jalralor.netservice.clock.Pos;
import com.jalralor.netservice.clock.Value;

import java.util.List;

public abstract class BaseNum implements com.jalralor.netservice.clock.Process {

    private final Pos pos;

    public BaseNum(Pos pos) {
        this.pos = pos;
    }

    @Override
    public void process(List<Value> screen) {
        // Null or any other Pos matches no branch and leaves the screen unchanged.
        if (pos == Pos.LEFT) this.left(screen);
        else if (pos == Pos.CENTER_LEFT) this.centerLeft(screen);
        else if (pos == Pos.CENTER_RIGHT) this.centerRight(screen);
        else if (pos == Pos.RIGHT) this.right(screen);
    }

    protected abstract void right(List<Value> screen);

    protected abstract void centerRight(List<Value> screen);

    protected abstract void centerLeft(List<Value> screen);

    protected abstract void left(List<Value> screen);
}

/*
 * Holds the scroll actions of the current search and a cursor over them, and reports both through
 * the setters given at construction. currentCount is a 0-based index that up and down wrap around;
 * maxCount follows the list size as add appends.
 */
package com.jalralor.core.fx.ui.jfxtextarea;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.util.Setter;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;

public class TextFoundUI {
    protected final BooleanProperty exactly;
    protected final List<Runnable> list = new ArrayList<>();
    protected final ValueProperty<Integer> currentCount = new ValueProperty<>(0);
    protected final ValueProperty<Integer> maxCount = new ValueProperty<>(0);

    public TextFoundUI(Setter<Integer> count, Setter<Integer> maxCount, BooleanProperty exactly) {
        this.exactly = exactly;
        // The displayed position is 1-based, or 0 when nothing matched: index 2 of 5 shows as 3.
        currentCount.addListener(nv -> {
            if (this.maxCount.get() == 0) {
                count.run(0);
            } else {
                count.run(nv + 1);
            }
        });
        this.maxCount.addListener(maxCount::run);
    }

    public void up() {
        if (list.isEmpty()) {
            return;
        }
        int i = currentCount.get() - 1;
        // Stepping up from the first match wraps to the last: index 0 with 4 matches becomes 3.
        currentCount.set((i >= 0) ? i : maxCount.get() - 1);
        scroll();
    }

    protected void scroll() {
        if (!list.isEmpty()) {
            list.get(currentCount.get()).run();
        }
    }

    public void down() {
        if (list.isEmpty()) {
            return;
        }
        int i = currentCount.get() + 1;
        currentCount.set((i < maxCount.get()) ? i : 0);
        scroll();
    }

    protected void add(Runnable runnable) {
        list.add(runnable);
        maxCount.set(list.size());
    }
}

/*
 * Callback raising or lowering one party score, identified by board index.
 */
package com.jalralor.stadiumboard.app.ui.additionals.parties;

import com.jalralor.core.property.ValueProperty;

public interface SetParties {
    void set(byte index, ValueProperty<Integer> points, boolean isPlus);
}

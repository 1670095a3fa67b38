/*
 * Contract for a tab whose content is built lazily and titled by name.
 */
package com.jalralor.stadiumboard.app.ui.additionals;

import javafx.scene.Node;

public interface TabFX {
    void loadFX();
    Node getRoot();
    String getName();
}

/*
 * Ties one icon name to a stage's icon list; update looks the name up in the given map and, when
 * it is found, replaces the list with that single image.
 */
package com.jalralor.core.fx.ui.theme;

import com.jalralor.core.fx.ui.JavaFX;

import java.net.URL;
import java.util.Map;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.image.Image;

final class IconValue {
    
    protected final String key;
    
    protected final ObservableList<Image> icons;
    
    protected IconValue(String key, ObservableList<Image> icons) {
        this.key = key;
        this.icons = icons;
    }
    
    /**
     * Replaces the icons with the image registered under {@linkplain #key}, if there is one.
     */
    public void update(Map<String, URL> icons) {
        URL url = icons.get(key);
        if (url != null) {
            // Runs on the JavaFX Application Thread because the list may belong to a shown stage;
            // an absent key leaves the icons untouched.
            Platform.runLater(() -> {
                JavaFX.clearList(this.icons);
                this.icons.add(JavaFX.createImage(url));
            });
        }
    }

}

/*
 * Base for panel blocks: loadFX builds a root VBox with a centered title label above an HBox panel
 * that grows to fill it and that subclasses populate, and clearFX drops those references.
 */
package com.jalralor.stadiumboard.app.ui.elements.strategy;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public abstract class Block implements ClearFX {

    /**
     * Unused here; subclasses such as TimeoutControlBlock use it to make loadFX and clearFX run
     * once each.
     */
    protected boolean isFX = false;
    /**
     * Вид на название блока
     */
    protected Label name;

    /**
     * Вив на главную панель блока
     */
    protected VBox root;

    /**
     * Вив на панель блока с ключом и данными
     */
    protected HBox panel;

    /**
     * Загрузка вью элементов
     */
    public void loadFX() {
        name = new Label();
        name.setMaxWidth(Double.MAX_VALUE);
        name.setAlignment(Pos.CENTER);
        name.setPrefSize(Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE);

        panel = new HBox();
        panel.setAlignment(Pos.CENTER);
        panel.setPrefHeight(Region.USE_COMPUTED_SIZE);
        panel.setPrefWidth(Region.USE_COMPUTED_SIZE);
        panel.setMaxWidth(Double.MAX_VALUE);
        panel.setMaxHeight(Double.MAX_VALUE);
        root = new VBox(name, panel);
        root.setAlignment(Pos.TOP_CENTER);
        VBox.setVgrow(panel, Priority.ALWAYS);
        VBox.setMargin(panel, new Insets(3, 5, 0, 5));
        VBox.setMargin(name, new Insets(5, 0, 0, 0));
        // Min sizes follow content, while setPrefMaxSize caps root at 53 high and 200 wide;
        // subclasses may resize afterwards, as TimeoutControlBlock sets height 100.
        root.setMinWidth(Region.USE_COMPUTED_SIZE);
        root.setMinHeight(Region.USE_COMPUTED_SIZE);

        /* стандартные размеры */
        setPrefMaxSize(root, 53, 200);
    }

    /**
     * Очистка вью
     */
    @Override
    public void clearFX() throws Exception {
        name = null;
        panel = null;
        root = null;
    }

    /**
     * Устанавливает название блока
     *
     * @param s название блока
     */
    public void setName(String s) {
        // Fails with NullPointerException outside the span between loadFX and clearFX, since name
        // exists only then.
        name.setText(s);
    }

    /**
     * Pref and max get the same value so the region cannot grow past it; height comes before
     * width.
     */
    public static void setPrefMaxSize(Region n, double height, double width) {
        n.setPrefHeight(height);
        n.setMaxHeight(height);
        n.setPrefWidth(width);
        n.setMaxWidth(width);
    }
}

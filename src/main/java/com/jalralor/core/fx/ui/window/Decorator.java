/*
 * Builds a window decoration on top of DecoratorBase by adding a program-version label, a
 * Java-version label, an optional settings button and tooltips to the nodes the base class
 * creates. The constructor runs super first, then init, which looks up the base's title text and
 * close button through their parents and inserts the extra nodes into those same containers. Later
 * calls such as setVersion, setPom and the button-handler setters change that installed state, and
 * the stage-related methods show, raise or restore the window.
 */
package com.jalralor.core.fx.ui.window;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.OS;
import com.jalralor.core.util.PomProperties;
import com.jalralor.core.util.Setter;
import com.jfoenix.controls.JFXButton;
import com.jfoenix.svg.SVGGlyph;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * Class that contains the main panel of buttons to manage the window
 */
public class Decorator extends DecoratorBase {

    /**
     * Kept so showAndToFront, ifHideThenShow and getStage can work on the window after
     * construction.
     */
    private final Stage stage;

    protected Text textVersion;
    /**
     * Source of the program-version label's text; the label is bound to it, so setVersion or
     * setPom updates the display.
     */
    protected StringProperty version = new SimpleStringProperty();
    protected Text textJavaVersion;


    /**
     * Stays null unless the decorator was built with settings set to true, because
     * initAdditionalButtons is the only place that assigns it.
     */
    protected JFXButton btnSettings;

    /**
     * Uses these defaults: full screen true, settings false, max true, min true.
     */
    protected Decorator(Stage stage, Node node) {
        this(stage, node, true, false, true, true);
    }

    public Decorator(Stage stage, Node node, boolean fullScreen, boolean settings, boolean max, boolean min) {
        // init reads text, btnClose and btnFull from the superclass, so it can only run after this
        // call has set them up.
        super(stage, node, fullScreen, max, min);
        this.stage = stage;
        init(settings);
    }

    protected void init(boolean settings) {
        // The cast requires the base's title text to sit inside an HBox; the version labels are
        // appended to that same row, after the title.
        HBox root = (HBox) text.getParent();

        textVersion = new Text();
        // Clears the node's default style classes so only the decorator classes added next apply
        // to it.
        textVersion.getStyleClass().clear();
        textVersion.getStyleClass().addAll("jfx-decorator-text", "version", "jfx-decorator-version-program");
        textVersion.setFill(Color.WHITE);
        // Because textProperty is bound, calling setText on this label directly would throw;
        // change the version through the version property instead.
        textVersion.textProperty().bind(version);

        textJavaVersion = new Text(java.lang.String.format("%s Java", OS.JavaVersion));
        textJavaVersion.getStyleClass().clear();
        textJavaVersion.getStyleClass().addAll("jfx-decorator-text", "java-version", "jfx-decorator-java-version");
        textJavaVersion.setFill(Color.WHITE);

        root.getChildren().addAll(textVersion, textJavaVersion);
        // Gives 8 px on both sides of the version label and 8 px on the right of the Java label,
        // which spaces the three texts apart.
        HBox.setMargin(textVersion, new Insets(0, 8, 0, 8));
        HBox.setMargin(textJavaVersion, new Insets(0, 8, 0, 0));

        // The button is built only on request, so btnSettings is null when settings is false.
        if (settings) initAdditionalButtons();
        initTooltips();
    }

    /**
     * Passes each label and control to JavaFX.createTooltip with its Russian tooltip text;
     * btnSettings is included even when no settings button was built.
     */
    private void initTooltips() {
        JavaFX.createTooltip("Настройки", btnSettings);
        JavaFX.createTooltip("Свернуть", btnMin);
        JavaFX.createTooltip("Развернуть", btnMax);
        JavaFX.createTooltip("На весь экран", btnFull);
        JavaFX.createTooltip("Версия Java на которой запущена программа", textJavaVersion);
        JavaFX.createTooltip("Версия программы", textVersion);
        JavaFX.createTooltip("Название программы", text);
    }

    private void initAdditionalButtons() {
        SVGGlyph svgSettings = new SVGGlyph(0,
                "SETTINGS",
                "M454.2,189.101l-33.6-5.7c-3.5-11.3-8-22.2-13.5-32.6l19.8-27.7c8.4-11.8,7.1-27.9-3.2-38.1l-29.8-29.8\n" +
                        "\t\t\tc-5.6-5.6-13-8.7-20.9-8.7c-6.2,0-12.1,1.9-17.1,5.5l-27.8,19.8c-10.8-5.7-22.1-10.4-33.8-13.9l-5.6-33.2\n" +
                        "\t\t\tc-2.4-14.3-14.7-24.7-29.2-24.7h-42.1c-14.5,0-26.8,10.4-29.2,24.7l-5.8,34c-11.2,3.5-22.1,8.1-32.5,13.7l-27.5-19.8\n" +
                        "\t\t\tc-5-3.6-11-5.5-17.2-5.5c-7.9,0-15.4,3.1-20.9,8.7l-29.9,29.8c-10.2,10.2-11.6,26.3-3.2,38.1l20,28.1\n" +
                        "\t\t\tc-5.5,10.5-9.9,21.4-13.3,32.7l-33.2,5.6c-14.3,2.4-24.7,14.7-24.7,29.2v42.1c0,14.5,10.4,26.8,24.7,29.2l34,5.8\n" +
                        "\t\t\tc3.5,11.2,8.1,22.1,13.7,32.5l-19.7,27.4c-8.4,11.8-7.1,27.9,3.2,38.1l29.8,29.8c5.6,5.6,13,8.7,20.9,8.7c6.2,0,12.1-1.9,17.1-5.5\n" +
                        "\t\t\tl28.1-20c10.1,5.3,20.7,9.6,31.6,13l5.6,33.6c2.4,14.3,14.7,24.7,29.2,24.7h42.2c14.5,0,26.8-10.4,29.2-24.7l5.7-33.6\n" +
                        "\t\t\tc11.3-3.5,22.2-8,32.6-13.5l27.7,19.8c5,3.6,11,5.5,17.2,5.5l0,0c7.9,0,15.3-3.1,20.9-8.7l29.8-29.8c10.2-10.2,11.6-26.3,3.2-38.1\n" +
                        "\t\t\tl-19.8-27.8c5.5-10.5,10.1-21.4,13.5-32.6l33.6-5.6c14.3-2.4,24.7-14.7,24.7-29.2v-42.1\n" +
                        "\t\t\tC478.9,203.801,468.5,191.501,454.2,189.101z M451.9,260.401c0,1.3-0.9,2.4-2.2,2.6l-42,7c-5.3,0.9-9.5,4.8-10.8,9.9\n" +
                        "\t\t\tc-3.8,14.7-9.6,28.8-17.4,41.9c-2.7,4.6-2.5,10.3,0.6,14.7l24.7,34.8c0.7,1,0.6,2.5-0.3,3.4l-29.8,29.8c-0.7,0.7-1.4,0.8-1.9,0.8\n" +
                        "\t\t\tc-0.6,0-1.1-0.2-1.5-0.5l-34.7-24.7c-4.3-3.1-10.1-3.3-14.7-0.6c-13.1,7.8-27.2,13.6-41.9,17.4c-5.2,1.3-9.1,5.6-9.9,10.8l-7.1,42\n" +
                        "\t\t\tc-0.2,1.3-1.3,2.2-2.6,2.2h-42.1c-1.3,0-2.4-0.9-2.6-2.2l-7-42c-0.9-5.3-4.8-9.5-9.9-10.8c-14.3-3.7-28.1-9.4-41-16.8\n" +
                        "\t\t\tc-2.1-1.2-4.5-1.8-6.8-1.8c-2.7,0-5.5,0.8-7.8,2.5l-35,24.9c-0.5,0.3-1,0.5-1.5,0.5c-0.4,0-1.2-0.1-1.9-0.8l-29.8-29.8\n" +
                        "\t\t\tc-0.9-0.9-1-2.3-0.3-3.4l24.6-34.5c3.1-4.4,3.3-10.2,0.6-14.8c-7.8-13-13.8-27.1-17.6-41.8c-1.4-5.1-5.6-9-10.8-9.9l-42.3-7.2\n" +
                        "\t\t\tc-1.3-0.2-2.2-1.3-2.2-2.6v-42.1c0-1.3,0.9-2.4,2.2-2.6l41.7-7c5.3-0.9,9.6-4.8,10.9-10c3.7-14.7,9.4-28.9,17.1-42\n" +
                        "\t\t\tc2.7-4.6,2.4-10.3-0.7-14.6l-24.9-35c-0.7-1-0.6-2.5,0.3-3.4l29.8-29.8c0.7-0.7,1.4-0.8,1.9-0.8c0.6,0,1.1,0.2,1.5,0.5l34.5,24.6\n" +
                        "\t\t\tc4.4,3.1,10.2,3.3,14.8,0.6c13-7.8,27.1-13.8,41.8-17.6c5.1-1.4,9-5.6,9.9-10.8l7.2-42.3c0.2-1.3,1.3-2.2,2.6-2.2h42.1\n" +
                        "\t\t\tc1.3,0,2.4,0.9,2.6,2.2l7,41.7c0.9,5.3,4.8,9.6,10,10.9c15.1,3.8,29.5,9.7,42.9,17.6c4.6,2.7,10.3,2.5,14.7-0.6l34.5-24.8\n" +
                        "\t\t\tc0.5-0.3,1-0.5,1.5-0.5c0.4,0,1.2,0.1,1.9,0.8l29.8,29.8c0.9,0.9,1,2.3,0.3,3.4l-24.7,34.7c-3.1,4.3-3.3,10.1-0.6,14.7\n" +
                        "\t\t\tc7.8,13.1,13.6,27.2,17.4,41.9c1.3,5.2,5.6,9.1,10.8,9.9l42,7.1c1.3,0.2,2.2,1.3,2.2,2.6v42.1H451.9zM239.4,136.001c-57,0-103.3,46.3-103.3,103.3s46.3,103.3,103.3,103.3s103.3-46.3,103.3-103.3S296.4,136.001,239.4,136.001\n" +
                        "\t\t\tz M239.4,315.601c-42.1,0-76.3-34.2-76.3-76.3s34.2-76.3,76.3-76.3s76.3,34.2,76.3,76.3S281.5,315.601,239.4,315.601z",
                Color.WHITE);
        // Scales the glyph to a 16 by 16 icon.
        svgSettings.setSize(16, 16);

        btnSettings = new JFXButton();
        btnSettings.getStyleClass().add("jfx-decorator-button");
        btnSettings.setRipplerFill(Color.WHITE);
        btnSettings.setGraphic(svgSettings);

        HBox buttonsContainer = (HBox) btnClose.getParent();
        // Chooses where the settings button goes in the container that holds btnClose: index 2
        // when btnFull is one of its children, otherwise index 1. For example, with a full-screen
        // button the settings button becomes the third child.
        int id = buttonsContainer.getChildren().contains(btnFull) ? 2 : 1;
        buttonsContainer.getChildren().add(id, btnSettings);
    }
    /**
     * Sets the icon on the panel with the given size
     *
     * @param path   (a string) is the svg path for drawing an image.
     * @param color  - icon color
     * @param width  - Width settings
     * @param height - Height settings
     */
    public void setIcon(String path, Color color, double width, double height) {
        // Each call builds a new glyph and sets it through setGraphic, which replaces any earlier
        // icon.
        SVGGlyph icon = new SVGGlyph(0, "ICON", path, color);
        icon.setSize(width, height);
        setGraphic(icon);
    }

    /**
     * Shows and turns the window in front of everyone
     */
    public void showAndToFront() {
        // Calls show before toFront, so a hidden window is made visible first and then raised
        // above others.
        stage.show();
        stage.toFront();
    }

    public void setVersion(String version) {
        this.version.set(version);
    }

    public Stage getStage() {
        return stage;
    }

    public void setVersionStyle(String s) {
        textVersion.setStyle(s);
    }

    /**
     * Un-minimizes the window if it is iconified, shows it if it is hidden, then raises it and
     * asks for focus. Each step can run on its own, so the method also works on a window that is
     * already visible.
     */
    public void ifHideThenShow() {
        if (stage.isIconified()) stage.setIconified(false);
        if (!stage.isShowing()) stage.show();
        stage.toFront();
        stage.requestFocus();
    }

    public void setOnSettingsButtonAction(Runnable run) {
        // Only valid after the settings button exists, that is, for decorators built with settings
        // true; the new handler replaces any earlier one.
        btnSettings.setOnAction(e->run.run());
    }

    public void setOnCloseButtonAction(Setter<Decorator> setter) {
        // Replaces btnClose's current action; the callback receives this Decorator, so it can, for
        // example, call getStage and close it.
        btnClose.setOnAction(e -> setter.run(this));
    }

    /**
     * Returns whatever handler the close button has at the moment, so a caller can save it and
     * call it from a new handler.
     */
    public EventHandler<ActionEvent> getOnCloseButtonAction() {
        return btnClose.getOnAction();
    }

    /**
     * Sets the title from the POM name and the version label from the POM version.
     */
    public void setPom(PomProperties POM) {
        setTitle(POM.getName());
        setVersion(POM.getVersion());
    }
}

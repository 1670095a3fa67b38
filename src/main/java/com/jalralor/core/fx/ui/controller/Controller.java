/*
 * Wraps one JavaFX Stage together with its Scene, root Parent and controller object. The
 * constructor attaches the scene to the stage when one is given, and most methods then delegate
 * straight to the stage. An optional AnimationFX is bound to the root by setAnim and later run by
 * playAnim.
 */
package com.jalralor.core.fx.ui.controller;

import animatefx.animation.AnimationFX;

import javafx.event.EventHandler;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

public final class Controller {
    private final Scene scene;
    private final Stage stage;
    private final Parent root;
    private final Object controller;

    private AnimationFX anim;

    public Controller(Scene scene, Stage stage, Parent root, Object controller) {
        this.scene = scene;
        this.stage = stage;
        this.root = root;
        this.controller = controller;
        // A null scene leaves the stage's current scene alone; a non-null scene with a null stage
        // throws NullPointerException here.
        if (scene != null)
            stage.setScene(scene);
    }

    public void takeThisIcon(Controller controller) {
        // Copies only the first icon of the other stage; an empty icon list throws
        // IndexOutOfBoundsException.
        setIcon((Image) controller.stage.getIcons().get(0));
    }

    public void setIcon(Image i) {
        // Appends rather than replaces, so repeated calls accumulate icons on the stage.
        stage.getIcons().add(i);
    }

    public void setTitle(String t) {
        stage.setTitle(t);
    }

    public String getTitle() {
        // Only this getter tolerates a null stage, returning an empty string; the other stage
        // methods would throw.
        if (stage != null)
            return stage.getTitle();
        return "";
    }

    public AnimationFX setAnim(AnimationFX anim) {
        // The animation is pointed at this root before being stored; a null argument throws
        // NullPointerException.
        anim.setNode(root);
        return this.anim = anim;
    }

    public void playAnim() {
        if (anim != null)
            anim.play();
    }

    public AnimationFX getAnim() {
        return anim;
    }

    //===================================
    //              STAGE
    //===================================

    public void setStyle(StageStyle style) {
        // JavaFX allows initStyle and initModality only before the stage is first shown; calling
        // either afterwards throws IllegalStateException.
        stage.initStyle(style);
    }

    public void setModality(Modality m) {
        stage.initModality(m);
    }

    public void show() {
        stage.show();
    }

    public void show(double width, double height) {
        stage.setWidth(width);
        stage.setHeight(height);
        stage.show();
    }

    public void showCenterOnScreen() {
        stage.show();
        stage.centerOnScreen();
    }

    public void setOnCloseRequest(EventHandler<WindowEvent> event) {
        stage.setOnCloseRequest(event);
    }

    public void setOnCloseRequest(Runnable event) {
        // The event is ignored and not consumed, so the window still closes after the Runnable
        // runs.
        stage.setOnCloseRequest(e -> event.run());
    }

    //===================================
    //              GETTERS
    //===================================

    public Scene getScene() {
        return scene;
    }

    public Stage getStage() {
        return stage;
    }

    public Parent getRoot() {
        return root;
    }

    public <T> T getController() {
        // Unchecked cast: because of erasure, a wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) controller;
    }
}

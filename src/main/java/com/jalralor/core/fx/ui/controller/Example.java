/*
 * Shows how DecoratorsLoader is driven. main starts the JavaFX toolkit, and on the FX thread it
 * registers four controller classes with no scene, calls loadAll and then finish, and exits the
 * platform. The controllers read injected fields in methods marked @StartInit and @FinallyInit: C1
 * uses its @UI loader to call sleep and fetch C2, and C3 prints its @FinallyUI C4 field at both
 * stages.
 */
package com.jalralor.core.fx.ui.controller;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.controller.fields.FinallyUI;
import com.jalralor.core.fx.ui.controller.fields.UI;
import com.jalralor.core.fx.ui.controller.initializer.InitializerData;
import com.jalralor.core.fx.ui.controller.loader.ControllersLoader;
import com.jalralor.core.fx.ui.controller.loader.decorator.DecoratorsLoader;
import com.jalralor.core.fx.ui.controller.loader.decorator.ThemeInit;
import com.jalralor.core.fx.ui.controller.methods.FinallyInit;
import com.jalralor.core.fx.ui.controller.methods.StartInit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

public class Example {


    public static void main(String[] args) {
        // загрузчик работает в потоке JavaFX; виды C1-C4 - Example$C1.fxml ... рядом с классом
        Platform.startup(() -> {});
        Platform.runLater(() -> {
            try {
                load();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the catch, so the platform exits whether load succeeded or failed.
            Platform.exit();
        });
    }

    private static void load() throws Exception {
        // Both ThemeInit overrides are empty, so no theme is applied to scenes or roots.
        DecoratorsLoader controllersLoader = new DecoratorsLoader(new ThemeInit() {
            @Override
            public void wrapThemeForScene(Scene scene) {

            }

            @Override
            public void wrapThemeForParent(Parent root) {

            }
        }, new InitializerData(new Object(), 1, System.out::println, Throwable::printStackTrace));

        controllersLoader.withoutScene(C1.class);
        controllersLoader.withoutScene(C2.class);
        controllersLoader.withoutScene(C3.class);
        controllersLoader.withoutScene(C4.class);
        // Registration must come first; loadAll then processes every class that was registered,
        // and finish runs after it.
        controllersLoader.loadAll();
        controllersLoader.finish();
    }


    public static class C1 {

        @UI
        ControllersLoader loader;

        @FXML
        TextField tf;




        @StartInit
        private void startInit() {

            tf.textProperty().addListener((observable, oldValue, newValue) -> {
                // Null new values are skipped, so only real text changes are printed to standard
                // error.
                if (newValue != null) System.err.println(newValue);
            });
            loader.sleep();
            C2 c2 = loader.getControllerContent(C2.class);
            // Prints the C2 content as seen during the start stage, which the message shows may be
            // null.
            System.err.println("c2 is null: "+c2);
        }

        @FinallyInit
        private void endInit() {
            // C2 is looked up again at the finishing stage, and its title label is then set.
            C2 c2 = loader.getControllerContent(C2.class);
            loader.sleep();
            c2.title.setText("кто там");
        }

    }


    public static class C2 {

        @FXML
        Label title;


    }

    public static class C3 {
        @FXML
        TableView tableView;

        @FinallyUI
        C4 c4;

        @StartInit
        private void start(){
            JavaFX.tableInit(tableView);
            // Reports whether the @FinallyUI field is already set during the start stage.
            System.err.println("c4 is null: "+c4);
        }

        @FinallyInit
        private void end() {
            // Reads c4Content through the field; this throws NullPointerException if c4 is still
            // null here.
            System.err.println(c4.c4Content);
        }
    }

    public static class C4 {
        String c4Content;
    }


}

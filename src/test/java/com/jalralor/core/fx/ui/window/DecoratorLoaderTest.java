/*
 * Opens windows through DecoratorLoader with every JavaFX step run on the FX thread via fx. The
 * first test checks how the Decorator wraps the controller's FXML root, and that the theme's
 * background applies and is replaced by a theme shown later. The second test only checks that a
 * controller without WinButtons loads.
 */
package com.jalralor.core.fx.ui.window;

import static org.junit.jupiter.api.Assertions.*;

import com.jalralor.core.fx.ui.theme.Theme;
import com.jalralor.core.fx.ui.theme.ThemeDispatcher;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Окно через DecoratorLoader (как в программах): FXML по имени контроллера, рамка Decorator,
 * поля @WindowValue и сгенерированная тема.
 */
class DecoratorLoaderTest {

    /** FXML: DecoratorLoaderTest$Smoke.fxml */
    @Theme
    @WinButtons(WinButtonsEnum.MIN)
    public static class SmokeController {
        @FXML Region root;
        @WindowValue Decorator decorator;
    }

    /** FXML: DecoratorLoaderTest$Plain.fxml; без @WinButtons - окно без дополнительных кнопок */
    public static class PlainController {
        @FXML Region root;
    }

    /**
     * startup throws IllegalStateException if the toolkit is already running, so that case is
     * ignored. Turning off implicit exit keeps the platform alive after a test closes its last
     * window.
     */
    @BeforeAll
    static void startFx() {
        try {
            Platform.startup(() -> {});
        } catch (IllegalStateException alreadyStarted) {
        }
        Platform.setImplicitExit(false);
    }

    /**
     * Queues the callable on the FX application thread and blocks the test thread for its result.
     * An exception thrown inside surfaces as ExecutionException, and a hang fails with
     * TimeoutException after 30 seconds.
     */
    static <T> T fx(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<>(c);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    @Test
    void opensThemedWindow() throws Exception {
        DecoratorLoader loader = fx(() -> {
            ThemeDispatcher.initializeDefault();
            DecoratorLoader l = DecoratorLoader.load(SmokeController.class);
            l.getStage().show();
            return l;
        });
        SmokeController c = loader.getShower().getController();
        assertSame(loader.getDecorator(), c.decorator);
        assertSame(c.decorator, loader.getStage().getScene().getRoot());
        // The FXML root sits two parents below the decorator's content node.
        assertSame(c.decorator.getContent(), c.root.getParent().getParent());
        // тема White: .background {-fx-background-color: dark} и dark = #eff1f7
        Object fill = fx(() -> {
            // applyCss resolves styles immediately, so the background reflects the current
            // stylesheet without waiting for a layout pulse.
            c.root.applyCss();
            return c.root.getBackground().getFills().get(0).getFill();
        });
        assertEquals(Color.web("#eff1f7"), fill);
        // другая тема - другой URL, иначе JavaFX оставит прежнюю из кэша
        fx(() -> {
            ThemeDispatcher.getInstance().showMyTheme(".background {-fx-background-color: red;}");
            return null;
        });
        assertEquals(Color.RED, fx(() -> {
            c.root.applyCss();
            return c.root.getBackground().getFills().get(0).getFill();
        }));
        fx(() -> {
            loader.getStage().close();
            return null;
        });
    }

    @Test
    void windowWithoutWinButtonsLoads() throws Exception {
        DecoratorLoader loader = fx(() -> DecoratorLoader.load(PlainController.class));
        PlainController c = loader.getShower().getController();
        assertNotNull(c.root);
    }
}

/*
 * Adds decorated windows to the controller loading chain. The decorator methods only register a
 * DecoratorStorage per controller class, and those windows are built when loadAll runs, after the
 * inherited loading. The decoratorAnonymous methods build at once and return the data without
 * registering it. The loader passes itself as the Initializer used while building.
 */
package com.jalralor.core.fx.ui.controller.loader.decorator;

import com.jalralor.core.fx.ui.controller.Controller;
import com.jalralor.core.fx.ui.controller.initializer.InitializerData;
import com.jalralor.core.fx.ui.window.Decorator;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javafx.stage.Stage;

public class DecoratorsLoader extends JFXDialogLoader {

    /**
     * Keyed by controller class, so registering the same class again replaces the earlier storage.
     */
    private final Map<Class<?>, DecoratorStorage> decorators = new HashMap<>();

    public DecoratorsLoader(ThemeInit themeInit, InitializerData initializerData) {
        super(themeInit, initializerData);
    }

    public void decorator(Stage stage, Class<?> clazz, boolean fullScreen, boolean settings, boolean max, boolean min) throws IOException {
        final Controller controllerData = withoutScene(clazz);
        decorators.put(clazz, new DecoratorStorage(themeInit, this, stage, controllerData, fullScreen, settings, max, min));
    }

    public void decorator(Class<?> clazz, boolean fullScreen, boolean settings, boolean max, boolean min) throws IOException {
        // A null stage makes DecoratorStorage create a new Stage during init.
        decorator(null, clazz, fullScreen, settings, max, min);
    }

    public void decorator(Stage stage, Class<?> clazz) throws IOException {
        final Controller controllerData = withoutScene(clazz);
        decorators.put(clazz, new DecoratorStorage(themeInit, this, stage, controllerData));
    }

    public void decorator(Class<?> clazz) throws IOException {
        decorator(null, clazz);
    }

    public DecoratorData decoratorAnonymous(Stage stage, Class<?> clazz, boolean fullScreen, boolean settings, boolean max, boolean min) throws IOException {
        final Controller controllerData = withoutScene(clazz);
        final DecoratorStorage storage = new DecoratorStorage(themeInit, this, stage, controllerData, fullScreen, settings, max, min);
        storage.init();
        return storage.getDecoratorData();
    }

    public DecoratorData decoratorAnonymous(Class<?> clazz, boolean fullScreen, boolean settings, boolean max, boolean min) throws IOException {
        return decoratorAnonymous(null, clazz, fullScreen, settings, max, min);
    }

    public DecoratorData decoratorAnonymous(Stage stage, Class<?> clazz) throws IOException {
        final Controller controllerData = withoutScene(clazz);
        final DecoratorStorage storage = new DecoratorStorage(themeInit, this, stage, controllerData);
        storage.init();
        return storage.getDecoratorData();
    }

    public DecoratorData decoratorAnonymous(Class<?> clazz) throws IOException {
        return decoratorAnonymous(null, clazz);
    }

    /**
     * Returns null until loadAll has initialized this storage, and the class must have been
     * registered first, since an unknown key makes get return null.
     */
    public DecoratorData getDecoratorData(Class<?> clazz) {
        return decorators.get(clazz).getDecoratorData();
    }

    public Decorator getDecorator(Class<?> clazz) {
        return decorators.get(clazz).getDecoratorData().getDecorator();
    }

    @Override
    public void loadAll() throws Exception {
        // Superclass loading runs first, then each registered storage is initialized in HashMap
        // order, which is not fixed.
        super.loadAll();
        for (DecoratorStorage value : decorators.values()) {
            value.init();
        }
    }

    public Collection<DecoratorStorage> getDecorators() {
        return decorators.values();
    }
}

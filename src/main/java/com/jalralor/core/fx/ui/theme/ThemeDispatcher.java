package com.jalralor.core.fx.ui.theme;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.theme.editor.fonts.Dotty;
import com.jalralor.core.fx.ui.theme.editor.fonts.Montserrat;
import com.jalralor.core.fx.ui.theme.editor.themes.BlackTheme;
import com.jalralor.core.fx.ui.theme.editor.themes.ThemeStarter;
import com.jalralor.core.fx.ui.theme.editor.themes.WhiteTheme;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.SetGet;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Keeps the registered themes and icons and applies the current theme stylesheet to all registered
 * {@linkplain Scene}, {@linkplain Parent} and {@linkplain Stage} objects.
 */
public final class ThemeDispatcher implements ServiceStrategy {
    
    /** 
     * Whether {@linkplain #init()} installs the {@linkplain StyleURLStreamHandlerFactory}.
     */
    public static boolean USE_URL_STREAM_HANDLER_FACTORY = true;
    
    private final Object lock = new Object();
    
    /**
     * Static like the JVM-wide factory it guards, so it is shared by all instances.
     */
    private static boolean initUrl;
    
    /**
     * One factory per JVM, because URL accepts a factory only once. Every instance resolves
     * stylesheets through it.
     */
    private static final StyleURLStreamHandlerFactory updater = new StyleURLStreamHandlerFactory();
    
    /**
     * Lists stay registered for the dispatcher's lifetime; nothing here removes a registered list.
     */
    private final List<ObservableList<String>> stylesheetsList = new ArrayList<>();
    
    private final List<IconValue> iconsList = new ArrayList<>();
    
    /**
     * Editing this map directly applies nothing. update(String) or update(int) must be called.
     */
    public final Map<String, String> themes = new HashMap<>();
    
    public final Map<String, URL> icons = new HashMap<>();
    
    /**
     * The current theme. While it is null, update() leaves every stylesheet list as it is.
     */
    private String style;
    
    /**
     * The last value from the factory, kept so that lists registered later get it at once.
     */
    private String stylesheets;
    
    public ThemeDispatcher() {
    }
    
    public ThemeDispatcher(URL style) {
        Objects.requireNonNull(style);
        this.style = style.toExternalForm();
    }
    
    /**
     * Applies the last resolved stylesheet to the {@linkplain Scene} and registers its stylesheets.
     *
     * @param scene {@linkplain Scene} to register
     */
    public void add(Scene scene) {
        Objects.requireNonNull(scene);
        // Applied synchronously first. addStylesheets then queues the same value again on the
        // JavaFX thread.
        setCurrentStylesheets(scene.getStylesheets());
        addStylesheets(scene.getStylesheets());
    }
    
    /**
     * Applies the last resolved stylesheet to the {@linkplain Parent} and registers its stylesheets.
     *
     * @param parent {@linkplain Parent} to register
     */
    public void add(Parent parent) {
        Objects.requireNonNull(parent);
        setCurrentStylesheets(parent.getStylesheets());
        addStylesheets(parent.getStylesheets());
    }
    
    /**
     * Registers the stylesheets of all {@linkplain Parent} and {@linkplain Scene} fields of the object
     * that are marked with {@linkplain Theme}. The fields must already be initialized.
     */
    public void addClass(Object clazz) {
        Objects.requireNonNull(clazz);
        // Only fields declared on the runtime class itself; inherited fields are not scanned.
        Field[] fields = clazz.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            if (f.isAnnotationPresent(Theme.class)) {
                Class<?> type = f.getType();
                if (Parent.class.isAssignableFrom(type) || Scene.class.isAssignableFrom(type)) {
                    // Needed to read private fields.
                    f.setAccessible(true);
                    try {
                        Object o1 = f.get(clazz);
                        // A null field value matches neither branch and is skipped.
                        if (o1 instanceof Parent)
                            addStylesheets(((Parent) o1).getStylesheets());
                        else if (o1 instanceof Scene)
                            addStylesheets(((Scene) o1).getStylesheets());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Runs even when no field matched, so everything registered is refreshed.
        update();
    }
    
    /**
     * Applies the current theme to all registered stylesheet lists and the registered icons to all stages.
     */
    public void update() {
        if (style != null) {
            boolean nullVal = false;
            if (!stylesheetsList.isEmpty()) {
                // Resolved once, so every list gets the same value even if style changes before
                // the queued tasks run.
                String s = updater.getStylesheets(style);
                this.stylesheets = s;
                for (ObservableList<String> stylesheets : stylesheetsList) {
                    if (stylesheets != null)
                        Platform.runLater(() -> {
                            JavaFX.clearList(stylesheets);
                            stylesheets.add(s);
                        });
                    else nullVal = true;
                }
            }
            if (nullVal) {
                stylesheetsList.removeIf(Objects::isNull);
            }
        }
        // Icons are refreshed even when no theme is set.
        if (!iconsList.isEmpty()) {
            for (IconValue iconValue : iconsList) {
                iconValue.update(icons);
            }
        }
    }
    
    /**
     * @param stylesheets {@linkplain ObservableList} of stylesheets to register; {@code null} is ignored
     * @see #add(Scene)
     * @see #add(Parent)
     */
    public void addStylesheets(ObservableList<String> stylesheets) {
        if (stylesheets != null)
            stylesheetsList.add(stylesheets);
        update();
    }
    
    /**
     * Switches to the theme registered under the given name.
     */
    public void update(String nameTheme) {
        // An unknown name sets style to null, so the lists keep their current stylesheet.
        style = themes.get(nameTheme);
        update();
    }
    
    /**
     * Switches to the theme at the given position in the iteration order of {@linkplain #themes}.
     */
    public void update(int id) {
        // HashMap order is not insertion order, so an index may not match the order in which
        // themes were added. An index out of range changes nothing.
        int i = 0;
        if (id >= 0 && !themes.keySet().isEmpty())
            for (String name : themes.keySet()) {
                if (i == id) {
                    update(name);
                    return;
                }
                i++;
            }
    }
    
    /**
     * Same as {@linkplain #addTheme(String, ThemeStarter)} followed by {@linkplain #update()}.
     * @param nameTheme theme name
     * @param generator {@linkplain ThemeStarter} that generates the style
     */
    public void addThemeAndUpdate(String nameTheme, ThemeStarter generator) {
        addTheme(nameTheme, generator);
        update();
    }
    
    /**
     * Registers a generated theme and makes it the current one; {@linkplain #update()} applies it.
     * @param nameTheme theme name
     * @param generator {@linkplain ThemeStarter} that generates the style
     */
    public void addTheme(String nameTheme, ThemeStarter generator) {
        // Unlike the URL and String overloads, this always makes the theme current.
        String style = generator.getTheme();
        this.style = style;
        themes.put(nameTheme, style);
    }
    
    /**
     * Registers a theme from a stylesheet {@linkplain URL}; it becomes current if no theme is set yet.
     * @param nameTheme theme name
     * @param pathToTheme {@linkplain URL} of the stylesheet
     */
    public void addTheme(String nameTheme, URL pathToTheme) {
        String style = pathToTheme.toExternalForm();
        themes.put(nameTheme, style);
        if (this.style == null)
            this.style = style;
    }
    
    /**
     * Registers a theme; it becomes current if no theme is set yet.
     * 
     * @param nameTheme theme name
     * @param style style string, e.g. from {@linkplain ThemeStarter#getTheme()}
     */
    public void addTheme(String nameTheme, String style) {
        themes.put(nameTheme, style);
        if (this.style == null)
            this.style = style;
    }
    
    /**
     * Removes a theme.
     * 
     * @param nameTheme theme name
     */
    public void removeTheme(String nameTheme) {
        // The current style stays applied even if it came from this theme.
        themes.remove(nameTheme);
    }
    
    /**
     * Applies a theme without registering it.
     * 
     * @param generator {@link ThemeStarter} that generates the style
     */
    public void showMyTheme(ThemeStarter generator) {
        // The theme is not put in themes, so update(int) and update(String) cannot switch back to
        // it.
        style = generator.getTheme();
        update();
    }
    
    /**
     * {@linkplain #showMyTheme(ThemeStarter)}
     */
    public void showMyTheme(String style) {
        this.style = style;
        update();
    }

    /**
     * {@linkplain #showMyTheme(ThemeStarter)}
     */
    public void showMyTheme(URL style) {
        this.style = style.toExternalForm();
        update();
    }
    
    /**
     * Installs the {@linkplain StyleURLStreamHandlerFactory} once, if {@linkplain #USE_URL_STREAM_HANDLER_FACTORY}
     * is set. {@linkplain URL#setURLStreamHandlerFactory} can only be called once per JVM.
     */
    public static synchronized void init() {
        // The flag is checked under the class lock so the factory is installed at most once.
        // URL.setURLStreamHandlerFactory throws an Error on a second call.
        if (!initUrl && USE_URL_STREAM_HANDLER_FACTORY) {
            initUrl = true;
            URL.setURLStreamHandlerFactory(updater);
        }
    }
    
    /**
     * Calls {@linkplain #init()} and returns the {@linkplain ThemeDispatcher} service.
     */
    public static ThemeDispatcher getInstance() {
        init();
        return Services.get(ThemeDispatcher.class);
    }

    /**
     * Registers the icons of the {@linkplain Stage} to receive the icon stored under the given name.
     */
    public void add(String nameIcon, Stage stage) {
        Objects.requireNonNull(nameIcon);
        if (stage != null) {
            // Each call adds a new entry, so registering the same stage twice updates its icons
            // twice.
            iconsList.add(new IconValue(nameIcon, stage.getIcons()));
            update();
        }
    }
    
    public void addIcon(String icon, URL img) {
        Objects.requireNonNull(icon);
        Objects.requireNonNull(img);
        icons.put(icon, img);
        update();
    }
    
    /**
     * Default setup of {@linkplain ThemeDispatcher#getInstance()}.
     */
    public static void initializeDefault() {
        initializeDefault(getInstance());
    }

    /**
     * Default setup of the {@linkplain ThemeDispatcher}, with themes and fonts.
     */
    public static void initializeDefault(ThemeDispatcher dispatcher) {
        // Black is registered and made current, then White replaces it, so White is the theme that
        // gets applied.
        dispatcher.addTheme("Black", new BlackTheme());
        dispatcher.addThemeAndUpdate("White", new WhiteTheme());
        Montserrat.loadFonts();
        Dotty.loadFonts();
    }

    /**
     * Default setup of the {@linkplain ThemeDispatcher}, with themes, fonts and an icon.
     */
    public static void initializeDefault(SetGet<String, URL> resUrl, String path) {
        ThemeDispatcher dispatcher = getInstance();
        // The icon is added before the themes, so the first update already carries it.
        dispatcher.addIcon("icon", resUrl.run(path));
        initializeDefault(dispatcher);
    }

    /**
     * Default setup of the {@linkplain ThemeDispatcher}, with themes, fonts and an icon.
     */
    public static void initializeDefault(URL icon) {
        ThemeDispatcher dispatcher = getInstance();
        dispatcher.addIcon("icon", icon);
        initializeDefault(dispatcher);
    }
    
    /**
     * Applies the last resolved stylesheet to the list right away.
     */
    private void setCurrentStylesheets(ObservableList<String> obs) {
        // Runs on the calling thread. Nothing happens until update() has resolved a stylesheet.
        if (stylesheets != null && !stylesheets.isEmpty()) {
            JavaFX.clearList(obs);
            obs.add(stylesheets);
        }
    }
    
    @Override
    public void resetService() throws RestartServiceException {

    }

}

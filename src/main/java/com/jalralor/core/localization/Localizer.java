/*
 * Loads key/value properties from files, classpath resources, streams or readers and serves
 * lookups, while keeping a list of Localizable objects to notify. The Properties table is static,
 * so every instance reads and loads the same table, and each load adds or overwrites keys without
 * clearing older ones. Unsubscribing during a notification pass is deferred until the pass ends.
 */
package com.jalralor.core.localization;

import com.jalralor.logger.RLogger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Properties;

public class Localizer {

    /**
     * Shared by all instances; GlobalLocalizer relies on this when it loads one language into
     * every subscriber.
     */
    static Properties locale = new Properties();


    private final ArrayList<Localizable> subscribers = new ArrayList<>();
    /**
     * Holds removals requested while updateSubscribers iterates, because changing the list inside
     * forEach would throw ConcurrentModificationException.
     */
    private final ArrayList<Localizable> unsubscribers = new ArrayList<>();

    public Localizer() {
    }

    /**
     * true loads path through the class loader; false treats it as a file-system path.
     */
    public Localizer(String pathToLoad, boolean resources) throws IOException {
        if (resources) {
            loadResourceFile(pathToLoad);
        } else {
            load(pathToLoad);
        }
    }

    public Object getValueObject(String key) {
        return locale.get(key);
    }

    public String getValue(String key) {
        return locale.getProperty(key);
    }

    public String getValue(String key, String defaultValue) {
        return locale.getProperty(key, defaultValue);

    }


    public void load(String path) throws FileNotFoundException,
            IOException {
        RLogger.msg("PA:" + path);
        locale.load(new FileInputStream(path));
    }

    public void loadResourceFile(String path) throws IOException {
        locale.load(getClass().getClassLoader().getResourceAsStream(path));
    }

    public void load(InputStream input) throws IOException {
        locale.load(input);
    }

    public void load(Reader input) throws IOException {
        locale.load(input);
    }


    /**
     * true only while updateSubscribers is iterating.
     */
    private boolean isUpdates;

    /**
     * The new subscriber is updated at once, then any pending removals are flushed.
     */
    public void subscribe(Localizable subscriber) {
        subscribers.add(subscriber);
        subscriber.updateLocalize(this);
        unsubscribe();

    }

    /**
     * A removal requested from inside an updateLocalize callback is queued and applied when the
     * pass finishes.
     */
    public void unsubscribe(Localizable subscriber) {
        unsubscribers.add(subscriber);
        if (!isUpdates) {
            unsubscribe();
        }
    }

    private void unsubscribe() {
        subscribers.removeAll(unsubscribers);
        unsubscribers.clear();
    }

    /**
     * The flag must be cleared before the flush, or later unsubscribe calls would keep being
     * deferred.
     */
    public void updateSubscribers() {
        isUpdates = true;
        subscribers.forEach(sub -> sub.updateLocalize(this));
        isUpdates = false;
        unsubscribe();
    }
}

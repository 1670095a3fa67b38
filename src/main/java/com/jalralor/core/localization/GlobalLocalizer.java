/*
 * Keeps a language code and the properties path built from it, and fans that language out to the
 * Localizer instances subscribed to it. setLanguage reloads each subscriber's table, but the
 * subscribers' Localizables are only notified when updateSubscribers is called afterwards.
 */
package com.jalralor.core.localization;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GlobalLocalizer {
    private String globalLanguage = null;
    private final List<Localizer> subscribers = new ArrayList<>();

    private String pathToFileProperties;


    private String pathToFile = null;


    public GlobalLocalizer(String pathToFileProperties) {
        this.pathToFileProperties = pathToFileProperties;
    }

    public GlobalLocalizer(String pathToFileProperties, String globalLanguage) {
        this(pathToFileProperties);
        setLanguage(globalLanguage);
    }




    /**
     * Reads the "language" key from the classpath resource global.properties; Localizer tables are
     * static and shared, so that load also merges into every other Localizer.
     */
    public static GlobalLocalizer getDefaultGlobalLocalizer(String pathToFileProperties) throws IOException {
        GlobalLocalizer gl = new GlobalLocalizer(pathToFileProperties);
        Localizer localizerLanguage = new Localizer("global.properties", true);
        gl.setLanguage(localizerLanguage.getValue("language"));
        return gl;
    }

    /**
     * Only the field changes: pathToFile and the subscribers are left as they were.
     */
    public void setGlobalLanguage(String globalLanguage) {
        this.globalLanguage = globalLanguage;
    }

    public void setLanguage(String lang) {
        globalLanguage = lang;
        // Example: prefix "lang\\" and "ru" give "lang/ru.properties".
        pathToFile = String.format("%s%s%s", pathToFileProperties, lang, ".properties").replace("\\", "/");
        for(Localizer subscriber : subscribers)
            try {
                // Loaded from the classpath; a failing load is silently skipped.
                subscriber.loadResourceFile(pathToFile);
            } catch (IOException e) {}
    }

    public String getLanguage() {
        return globalLanguage;
    }


    /**
     * If a language is already set, loads pathToFile from the file system through FileInputStream,
     * not as a classpath resource.
     */
    public void subscribe(Localizer localizationSystem) throws Exception {
        subscribers.add(localizationSystem);
        if (globalLanguage != null) {
            localizationSystem.load(pathToFile);
        }
    }



    public boolean unsubscribe(Localizer localizationSystem) {
        return subscribers.remove(localizationSystem);
    }

    public void updateSubscribers() {
        subscribers.forEach(ls -> ls.updateSubscribers());
    }

}

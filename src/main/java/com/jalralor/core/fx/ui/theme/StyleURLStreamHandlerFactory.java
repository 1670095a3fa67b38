package com.jalralor.core.fx.ui.theme;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves generated CSS text to JavaFX under its own URL protocol, so that a theme built in memory
 * can be added to the stylesheets of a {@linkplain javafx.scene.Scene} or {@linkplain javafx.scene.Parent}.
 * Installed JVM-wide by {@linkplain ThemeDispatcher#init()}.
 */
public final class StyleURLStreamHandlerFactory implements URLStreamHandlerFactory {

    private static final String PROTOCOL = "jstyle";

    private final Map<String, String> styles = new ConcurrentHashMap<>();

    /**
     * @param style the URL of a stylesheet or CSS text
     * @return the URL unchanged; for CSS text, a URL of this protocol that serves it. The URL changes
     * with the text, as JavaFX caches stylesheets by URL.
     */
    public String getStylesheets(String style) {
        try {
            // Anything java.net.URL can parse is treated as a URL, and everything else as CSS
            // text.
            new URL(style);
            return style;
        } catch (MalformedURLException e) {
            // The key is the hex of the text's hashCode, so the same text always yields the same
            // URL.
            String key = Integer.toHexString(style.hashCode());
            // Entries stay for the life of the factory, so a URL handed out stays readable.
            styles.put(key, style);
            return PROTOCOL + ":" + key;
        }
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        // Null lets the JVM use its own handlers for every other protocol.
        if (!PROTOCOL.equals(protocol)) return null;
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws FileNotFoundException {
                // For "jstyle:1a2b" the path is the key "1a2b".
                String style = styles.get(u.getPath());
                if (style == null) throw new FileNotFoundException(u.toString());
                return new URLConnection(u) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(style.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        };
    }
}

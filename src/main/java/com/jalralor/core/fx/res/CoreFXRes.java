/*
 * Resolves names against the fixed folder path, returning a URL or an input stream found beside
 * this class; a missing name yields null.
 */
package com.jalralor.core.fx.res;

import com.jalralor.core.util.SetGet;

import java.io.InputStream;
import java.net.URL;

public class CoreFXRes {

    public static final String path = "/com/jalralor/core/fx/";

    public static final SetGet<String, URL> resUrl = s -> CoreFXRes.class.getResource(String.format("%s%s", path, s));
    public static final SetGet<String, InputStream> resStream = s -> CoreFXRes.class.getResourceAsStream(String.format("%s%s", path, s));

}

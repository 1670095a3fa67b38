/*
 * Builds resource names from a category folder and, for most getters, a fixed extension, then
 * resolves them through the two SetGet functions given at construction: one returns URLs and one
 * returns streams. For example, getUI("main") looks up "ui/main.fxml" and getImagePng("logo")
 * looks up "images/logo.png".
 */
package com.jalralor.core.fx;

import com.jalralor.core.util.SetGet;

import java.io.InputStream;
import java.net.URL;

/**
 * Класс для удобства работы с ресурсами
 */
public final class Resources {

    /**
     * Where names resolve, such as against which root, depends on these functions, not on this
     * class.
     */
    private final SetGet<String, URL> resUrl;
    private final SetGet<String, InputStream> resStream;

    public Resources(SetGet<String, URL> resUrl, SetGet<String, InputStream> resStream) {
        this.resUrl = resUrl;
        this.resStream = resStream;
    }

    public URL getFile(String s) {
        return resUrl.run(String.format("files/%s", s));
    }

    public InputStream getFileAsStream(String s) {
        return resStream.run(String.format("files/%s", s));
    }

    public URL getUI(String s) {
        return resUrl.run(String.format("ui/%s.fxml", s));
    }

    /**
     * The caller supplies the extension here, as in getFile.
     */
    public URL getImage(String s) {
        return resUrl.run(String.format("images/%s", s));
    }

    public URL getImagePng(String s) {
        return resUrl.run(String.format("images/%s.png", s));
    }

    public URL getImageJpg(String s) {
        return resUrl.run(String.format("images/%s.jpg", s));
    }

    public URL getImageJpeg(String s) {
        return resUrl.run(String.format("images/%s.jpeg", s));
    }

    public URL getProperties(String s) {
        return resUrl.run(String.format("properties/%s.properties", s));
    }

    public URL getStyle(String s) {
        return resUrl.run(String.format("style/%s.css", s));
    }

    public InputStream getStyleAsStream(String s) {
        return resStream.run(String.format("style/%s.css", s));
    }

    /**
     * get and getAsStream pass the name unchanged, with no folder prefix or extension.
     */
    public URL get(String s) {
        return resUrl.run(s);
    }

    public InputStream getAsStream(String s) {
        return resStream.run(s);
    }
}

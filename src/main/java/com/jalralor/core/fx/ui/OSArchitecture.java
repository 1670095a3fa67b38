package com.jalralor.core.fx.ui;

/**
 * Архитектура процессора, на которой запущена программа.
 */
public final class OSArchitecture {

    private OSArchitecture() {}

    /**
     * @return архитектура и разрядность JVM, например {@code "amd64 (64 bit)"}
     */
    public static String getArchitecture() {
        // sun.arch.data.model is not set on every JVM; "?" then stands in for the bitness.
        return String.format("%s (%s bit)", System.getProperty("os.arch"), System.getProperty("sun.arch.data.model", "?"));
    }

}

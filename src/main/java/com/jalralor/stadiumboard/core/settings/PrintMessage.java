/*
 * Declares one callback, print, that receives a key and its value as strings.
 */
package com.jalralor.stadiumboard.core.settings;

public interface PrintMessage {

    void print(String key, String value);
}

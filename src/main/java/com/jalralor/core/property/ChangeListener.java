/*
 * Callback receiving the source along with old and new values.
 */
package com.jalralor.core.property;

public interface ChangeListener<Observer, Value> {
    void change(Observer o, Value oldValue, Value newValue);
}

/*
 * Callback receiving only the new value.
 */
package com.jalralor.core.property;

public interface ValueListener<Value> {
    void change(Value value);
}

/*
 * Maps each incoming value to the value that is actually stored.
 */
package com.jalralor.core.property;

public interface ValueFilter<V>  {
    V run(V value);
}

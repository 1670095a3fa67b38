/*
 * Holds a growable array of value properties of one element type.
 */
package com.jalralor.core.property.auditor;

import com.jalralor.core.array.RArr;
import com.jalralor.core.property.ValueProperty;

@Deprecated
public final class ValueAuditor<T> {
    public final RArr<ValueProperty<T>> values = new RArr<>();
}

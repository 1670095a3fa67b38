/*
 * A read-only view of a ValueProperty. It registers its own listener on the source, caches the
 * source's value, and relays every change to its own listeners while holding a private lock. close
 * detaches it from the source, after which get returns null and the view no longer follows the
 * source.
 */
package com.jalralor.core.property;

import com.jalralor.core.array.RArr;

public final  class ReadOnlyValueProperty<V> {

    private final Object lock = new Object();
    private transient ValueProperty<V> property;
    private transient V value;
    private transient RArr<ValueListener<V>> listeners = new RArr<>();

    /**
     * Stores the new value first, so listeners calling get see it.
     */
    private transient ValueListener<V> valueListener =( v)-> {
        synchronized (lock) {
            value = v;
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).change(value);
            }
        }
    };



    public ReadOnlyValueProperty(ValueProperty<V> property) {
        this.property = property;
        property.addListener(valueListener);
        // The listener is registered before this first read, so later updates reach the view.
        value=property.get();
    }

    public void addListener(ValueListener<V> vl) {
        listeners.add(vl);
    }

    public void removeListener(ValueListener<V> vl) {
        listeners.remove(vl);
    }

    public final V get() {
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    /**
     * Calling it again does nothing, because property is already null.
     */
    public void close(){
        synchronized (lock) {
            if (property != null) {
                if (valueListener != null) {
                    property.removeListener(valueListener);
                    valueListener = null;
                }
                listeners = null;
                property = null;
                value = null;
            }
        }
    }


}

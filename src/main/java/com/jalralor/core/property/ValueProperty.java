/*
 * A serializable value holder that passes every assigned value through an optional filter, stores
 * the result, and notifies one follower plus two kinds of listeners. Calling a.bind(b) makes b
 * drive a: each change of b is pushed into a, and a.set then throws MasterManagesException until
 * a.unbind(b). Listeners fire on every assignment, even if the value has not changed. Listener
 * lists are transient and come back empty after deserialization.
 */
package com.jalralor.core.property;

import com.jalralor.core.array.RArr;
import com.jalralor.core.property.exceptions.MasterManagesException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Notification order for each change is the follower first, then the old/new listeners, then the
 * new-value listeners.
 */
public class ValueProperty<V> implements Serializable {

    private static final long serialVersionUID = 6410127608267365958L;
    private V value = null;
    private ValueFilter<V> filter;

    private ValueProperty<V> master;
    /**
     * The single property that follows this one; a second bind to the same master replaces the
     * first.
     */
    private ValueListener<V> masterListener;

    private transient RArr<ChangeListener<ValueProperty<V>, V>> listeners = new RArr<>();
    private transient RArr<ValueListener<V>> listenersWithNew = new RArr<>();

    /**
     * Transient fields are null after default deserialization, so the lists are recreated here.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        listeners = new RArr<>();
        listenersWithNew = new RArr<>();
    }

    public ValueProperty() {
    }

    public ValueProperty(ValueFilter<V> filter) {
        this.filter = filter;
    }

    public ValueProperty(V value) {
        this.value = value;
    }

    public ValueProperty(V value, ValueFilter<V> filter) {
        this.value = value;
        this.filter = filter;
    }

    /**
     * Leaves this property's current value unchanged until the master changes.
     */
    public void bind(ValueProperty<V> master) {
        master.masterListener = this::setMasterValue;
        this.master = master;
    }


    /**
     * Does nothing unless master is the one this property is bound to; it also clears this
     * property's own follower link.
     */
    public void unbind(ValueProperty<V> master) {
        if (this.master == master && master.masterListener != null) {
            master.masterListener = null;
            this.master = null;
            this.masterListener = null;

        }
    }

    /**
     * Example: with filter v -> v.trim(), assigning "  a " stores "a", and the follower and
     * listeners receive "a".
     */
    private void setMasterValue(V val) {
        V oldValue = value;
        V filterValue = filter != null
                ? filter.run(val)
                : val;
        value = filterValue;

        if (masterListener != null) {
            masterListener.change(filterValue);
        }

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).change(this, oldValue, filterValue);
        }

        for (int i = 0; i < listenersWithNew.size(); i++) {
            listenersWithNew.get(i).change(filterValue);
        }
    }


    /**
     * Runs the stored value through the filter again and fires all listeners; it throws if the
     * property is bound.
     */
    public void callListeners() {
        set(value);
    }

    /**
     * Copies the other property's raw value, then filters it with this property's own filter.
     */
    public void setValue(ValueProperty<V> val) {
        set(val.value);
    }

    public void set(V val) {

        if (master != null) {
            throw new MasterManagesException("Управление передано мастеру..");
        }
        setMasterValue(val);
    }


    public V get() {
        return value;
    }


    public boolean isEmpty() {
        return value == null;
    }


    /**
     * The follower link set by bind is kept.
     */
    public void removeAllListeners() {
        listeners.removeAll();
        listenersWithNew.removeAll();
    }

    /**
     * Each call creates a new view with its own listener on this property; call close on the view
     * to remove it.
     */
    public final ReadOnlyValueProperty<V> toReadOnly() {
        return new ReadOnlyValueProperty<>(this);
    }


    public void setFilter(ValueFilter<V> filter) {
        this.filter = filter;
    }

    public void addListener(ValueListener<V> value) {
        listenersWithNew.add(value);
    }

    public boolean removeListener(ValueListener<V> value) {
        return listenersWithNew.remove(value);
    }

    public void addListener(ChangeListener<ValueProperty<V>, V> value) {
        listeners.add(value);
    }

    public boolean removeListener(ChangeListener<ValueProperty<V>, V> value) {
        return listeners.remove(value);
    }


}

/*
 * Static factories that create a JavaFX property and keep it in step with a ValueProperty.
 * getProperty copies the current value into the JavaFX property, then registers a listener that
 * pushes each later non-null value into it, either directly or through Platform.runLater when
 * isFXThread is true. The returned ValueBinder keeps that listener so it can later be removed or
 * registered again. The typed getters only choose the JavaFX property class, and their no-argument
 * forms start from a new ValueProperty holding false, "", 0, 0.0, 0L or null. getBooleanFX works
 * the other way, copying BooleanProperty changes into a ValueProperty.
 */
package com.jalralor.core.fx.property;

import com.jalralor.core.property.ValueListener;
import com.jalralor.core.property.ValueProperty;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.FloatProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.LongProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleFloatProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;

public class Binder<V> {


    public static <V> ValueBinder<V> getProperty(Property property, ValueProperty<V> value, boolean isFXThread){
        // This first copy runs on the calling thread even when isFXThread is true, and unlike the
        // listener it has no null check.
        property.setValue(value.get());
        ValueListener<V> listener;
        // null values are not propagated to the JavaFX property
        if(isFXThread) {
            // Each change schedules its own runLater task, so the JavaFX property is updated
            // later, in the order the changes arrived, on the application thread.
            listener = v ->
                    Platform.runLater(() -> {
                        if (v != null) {
                            property.setValue(v);
                        }
                    });
        }
        else{
            listener = v-> {
                if (v != null) {
                    property.setValue(v);
                }
            };

        }
        // Registered only after the initial copy, so the property already holds the starting value
        // when updates begin.
        value.addListener(listener);
        return new ValueBinder<>(property, value, listener, isFXThread);
    }

    public static ValueBinder<Boolean> getBoolean(ValueProperty<Boolean> value, boolean isFXThread){
        BooleanProperty property = new SimpleBooleanProperty();
        return getProperty(property, value, isFXThread);
    }

    public static ValueBinder<Boolean> getBoolean(boolean isFXThread){
        // For example, getBoolean(true) binds a new BooleanProperty to a ValueProperty starting at
        // false, with updates applied on the FX thread.
        return getBoolean(new ValueProperty<>(false), isFXThread);
    }

    public static ValueBinder<String> getString(ValueProperty<String> value, boolean isFXThread){
        StringProperty property = new SimpleStringProperty();
        return getProperty(property, value, isFXThread);
    }

    public static ValueBinder<String> getString(boolean isFXThread){
        return getString(new ValueProperty<>(""), isFXThread);
    }

    public static ValueBinder<Integer> getInteger(ValueProperty<Integer> value, boolean isFXThread){
        IntegerProperty property = new SimpleIntegerProperty();
        return getProperty(property, value, isFXThread);
    }

    public static ValueBinder<Integer> getInteger(boolean isFXThread){
        return getInteger(new ValueProperty<>(0), isFXThread);
    }

    public static ValueBinder<Double> getDouble(ValueProperty<Double> value, boolean isFXThread){
        DoubleProperty property = new SimpleDoubleProperty();
        return getProperty(property, value, isFXThread);
    }

    public static ValueBinder<Double> getDouble(boolean isFXThread){
        return getDouble(new ValueProperty<>(0.d), isFXThread);
    }

    public static ValueBinder<Float> getFloat(ValueProperty<Float> value, boolean isFXThread){
        FloatProperty property = new SimpleFloatProperty();
        return getProperty(property, value, isFXThread);
    }

    public static ValueBinder<Float> getFloat(boolean isFXThread){
        return getFloat(new ValueProperty<>(0f), isFXThread);
    }

    public static ValueBinder<Long> getLong(ValueProperty<Long> value, boolean isFXThread){
        LongProperty property = new SimpleLongProperty();
        return getProperty(property, value, isFXThread);
    }

    public static ValueBinder<Long> getLong(boolean isFXThread){
        return getLong(new ValueProperty<>(0L), isFXThread);
    }

    public static <V> ValueBinder<V> getObject(ValueProperty<V> value, boolean isFXThread){
        ObjectProperty<V> property = new SimpleObjectProperty<>();
        return getProperty(property, value, isFXThread);
    }

    public static <V> ValueBinder<V> getObject(boolean isFXThread){
        // With no starting value, the initial copy puts null into the ObjectProperty; later nulls
        // are ignored by the listener.
        return getObject(new ValueProperty<>(null), isFXThread);
    }

    public static FXBinder<Boolean> getBooleanFX(BooleanProperty property){
        // The new ValueProperty is filled from the JavaFX property in the overload below.
        ValueProperty<Boolean> value = new ValueProperty<>();
        return getBooleanFX(value, property);
    }

    public static FXBinder<Boolean> getBooleanFX(ValueProperty<Boolean> value, BooleanProperty property){
        // The initial copy goes from the JavaFX property into the ValueProperty, the opposite
        // direction from getProperty.
        value.set(property.get());
        ChangeListener<Boolean> listener = (obs, oldV, newV)->{
            // The check uses != on Boolean objects, which compares references and not equals; set
            // is skipped only when value already returns the very same Boolean object as newV.
            if(value.get()!=newV){
                value.set(newV);
            }
        };
        property.addListener(listener);

        return new FXBinder<>(value, property, listener);
    }
}

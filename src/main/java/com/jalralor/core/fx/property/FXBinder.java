/*
 * Holds one JavaFX-to-ValueProperty link made by Binder.getBooleanFX. unbind detaches the change
 * listener. repeatBind detaches it, copies the current JavaFX value across, and attaches it again.
 */
package com.jalralor.core.fx.property;

import com.jalralor.core.property.ValueProperty;

import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;

public final class FXBinder<F> {

    private final ValueProperty<F> valueProperty;
    private final Property property;
    private final ChangeListener<F> listener;

    public FXBinder(ValueProperty<F> valueProperty, Property property, ChangeListener<F> listener) {
        this.valueProperty = valueProperty;

        this.property = property;
        this.listener = listener;
    }

    public ValueProperty<F> getValueProperty() {
        return valueProperty;
    }

    public Property getProperty() {

        return property;
    }

    public void unbind() {
        property.removeListener(listener);
    }

    public void repeatBind() {
        // Removing first keeps repeated calls from stacking the listener on the JavaFX property.
        property.removeListener(listener);

        valueProperty.set((F)property.getValue());
        property.addListener(listener);
    }
}

/*
 * Holds one ValueProperty-to-JavaFX link made by Binder.getProperty, keeping its listener so
 * unbind can detach it and repeatBind can copy the current value again and reattach it.
 */
package com.jalralor.core.fx.property;

import com.jalralor.core.property.ValueListener;
import com.jalralor.core.property.ValueProperty;

import javafx.application.Platform;
import javafx.beans.property.Property;

public final class ValueBinder<V> {
    private final Property property;
    private final ValueProperty<V> valueProperty;
    private final ValueListener<V> listener;
    private final boolean isFXThread;

    protected ValueBinder(Property property, ValueProperty<V> valueProperty, ValueListener<V> listener, boolean isFXThread) {
        this.property = property;
        this.valueProperty = valueProperty;
        this.listener = listener;
        this.isFXThread = isFXThread;
    }

    public Property getProperty() {

        return property;
    }

    public ValueProperty<V> getValueProperty() {
        return valueProperty;
    }

    public void unbind() {
        valueProperty.removeListener(listener);
    }

    public void repeatBind() {
        // Removing before re-adding keeps repeated calls from stacking the listener.
        valueProperty.removeListener(listener);
        if (isFXThread) {
            // Both the copy and the reattach run later on the FX thread, and the copy reads the
            // value current at that time; changes made before the task runs are not forwarded by
            // the listener.
            Platform.runLater(() -> {
                // This copy has no null check, unlike the listener built in Binder.
                property.setValue(valueProperty.get());
                valueProperty.addListener(listener);
            });
        }
        else{
            property.setValue(valueProperty.get());
            valueProperty.addListener(listener);
        }
    }



}

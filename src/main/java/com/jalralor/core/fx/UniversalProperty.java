package com.jalralor.core.fx;

import com.jalralor.core.property.ValueProperty;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.StringProperty;

/**
 * Предназначен для биндинга {@link javafx.beans.property.Property}. Методы с суффиксом FXThread
 * выполняют изменения в
 * {@link javafx.application.Platform#runLater(java.lang.Runnable)} что позволяет использовать значения в другом потоке.
 */
public class UniversalProperty {

    /**
     * Связывает пару (см. {@link com.jalralor.core.property.ValueProperty}, {@link javafx.beans.property.BooleanProperty}). Метод отличается
     * тем, что он меняет значения в {@link javafx.application.Platform#runLater(java.lang.Runnable) } что позволяет связывать значения из других потоков.
     *
     * @param property связываемое свойство
     * @param fxProperty связываемое свойство
     *
     * @see #bindBooleanProperty(ValueProperty, BooleanProperty)
     */
    public static void bindBooleanPropertyFXThread(final ValueProperty<Boolean> property, final BooleanProperty fxProperty) {
        // The comparison runs on the calling thread, while the write is deferred to the FX thread.
        // Several quick changes can therefore queue several writes.
        property.addListener((newBool) -> {
            // Null values are never propagated.
            if (newBool != null && newBool != fxProperty.get()) {
                Platform.runLater(() -> fxProperty.set(newBool));
            }
        });
        // Runs on whichever thread changes fxProperty and writes directly.
        fxProperty.addListener((obs, oldVal, newVal) -> {
            if (newVal != null && newVal != property.get()) {
                property.set(newVal);
            }
        });
    }

    /**
     * Связывает пару (см. {@link com.jalralor.core.property.ValueProperty}, {@link javafx.beans.property.BooleanProperty}).
     *
     * @param property связываемое свойство
     * @param fxProperty связываемое свойство
     *
     * @see #bindBooleanPropertyFXThread(ValueProperty, BooleanProperty)
     */
    public static void bindBooleanProperty(final ValueProperty<Boolean> property, final BooleanProperty fxProperty) {
        property.addListener((newBool) -> {
            if (newBool != null && newBool != fxProperty.get()) {
                fxProperty.set(newBool);
            }
        });
        fxProperty.addListener((obs, oldVal, newVal) -> {
            if (newVal != null && newVal != property.get()) {
                property.set(newVal);
            }
        });
    }

    /**
     * Связывает пару (см. {@link com.jalralor.core.property.ValueProperty}, {@link javafx.beans.property.StringProperty}). Метод отличается
     * тем, что он меняет значения в {@link javafx.application.Platform#runLater(java.lang.Runnable) } что позволяет связывать значения из других потоков.
     *
     * @param property связываемое свойство
     * @param fxProperty связываемое свойство
     *
     * @see #bindStringProperty(ValueProperty, StringProperty)
     */
    public static void bindStringPropertyFXThread(final ValueProperty<String> property, final StringProperty fxProperty) {
        property.addListener((newString) -> {
            if (newString != null && !newString.equals(fxProperty.get())) {
                Platform.runLater(() -> fxProperty.set(newString));
            }
        });
        fxProperty.addListener((obs, oldVal, newVal) -> {
            if (newVal != null && !newVal.equals(property.get())) {
                property.set(newVal);
            }
        });
    }

    /**
     * Связывает пару (см. {@link com.jalralor.core.property.ValueProperty}, {@link javafx.beans.property.StringProperty}).
     *
     * @param property связываемое свойство
     * @param fxProperty связываемое свойство
     *
     * @see #bindStringPropertyFXThread(ValueProperty, StringProperty)
     */
    public static void bindStringProperty(final ValueProperty<String> property, final StringProperty fxProperty) {
        property.addListener((newString) -> {
            if (newString != null && !newString.equals(fxProperty.get())) {
                fxProperty.set(newString);
            }
        });
        fxProperty.addListener((obs, oldVal, newVal) -> {
            if (newVal != null && !newVal.equals(property.get())) {
                property.set(newVal);
            }
        });
    }

    /**
     * Связывает пару (см. {@link com.jalralor.core.property.ValueProperty}, {@link javafx.beans.property.IntegerProperty}). Метод отличается
     * тем, что он меняет значения в {@link javafx.application.Platform#runLater(java.lang.Runnable) } что позволяет связывать значения из других потоков.
     *
     * @param property связываемое свойство
     * @param fxProperty связываемое свойство
     *
     * @see #bindIntegerProperty(ValueProperty, IntegerProperty)
     */
    public static void bindIntegerPropertyFXThread(final ValueProperty<Integer> property, final IntegerProperty fxProperty) {
        property.addListener((newInt) -> {
            if (newInt != null && newInt.intValue() != fxProperty.get()) {
                Platform.runLater(() -> fxProperty.set(newInt));
            }
        });
        fxProperty.addListener((obs, oldVal, newVal) -> {
            if (newVal != null && !newVal.equals(property.get())) {
                property.set(newVal.intValue());
            }
        });
    }

    /**
     * Связывает пару (см. {@link com.jalralor.core.property.ValueProperty}, {@link javafx.beans.property.IntegerProperty}).
     *
     * @param property связываемое свойство
     * @param fxProperty связываемое свойство
     *
     * @see #bindIntegerPropertyFXThread(ValueProperty, IntegerProperty)
     */
    public static void bindIntegerProperty(final ValueProperty<Integer> property, final IntegerProperty fxProperty) {
        property.addListener((newInt) -> {
            if (newInt != null && newInt.intValue() != fxProperty.get()) {
                fxProperty.set(newInt);
            }
        });
        fxProperty.addListener((obs, oldVal, newVal) -> {
            if (newVal != null && !newVal.equals(property.get())) {
                property.set(newVal.intValue());
            }
        });
    }

    /**
     * Связывает пару (см. {@link com.jalralor.core.property.ValueProperty}, {@link javafx.beans.property.StringProperty}).
     *
     * @param property связываемое свойство
     * @param fxProperty связываемое свойство
     *
     */
    public static void bindIntegerToStringProperty(final ValueProperty<Integer> property, final StringProperty fxProperty) {
        // Text that does not parse as an int, including null or empty text, is always overwritten
        // with the number.
        property.addListener((newInt) -> {
            if(newInt != null){
                try {
                    int propInt = Integer.parseInt(fxProperty.get());
                    if(newInt != propInt)
                        fxProperty.set(String.valueOf(newInt));
                } catch (NumberFormatException ignored) {
                    fxProperty.set(String.valueOf(newInt));
                }
            }
        });
        // Text that is not an integer, such as "12a" or "", is ignored, and property keeps its
        // last value.
        fxProperty.addListener((obs, oldVal, newVal) -> {
            if (newVal != null) {
                try {
                    int newInt = Integer.parseInt(newVal);
                    if( property.get() !=  newInt)
                        property.set(newInt);
                } catch (NumberFormatException ignored) {
                }
            }
        });
    }

    /**
     * Связывает пару (см. {@link com.jalralor.core.property.ValueProperty}, {@link javafx.beans.property.ObjectProperty}).
     *
     * @param property связываемое свойство
     * @param fxProperty связываемое свойство
     *
     */
    public static <T> void bindObjectProperty(final ValueProperty<T> property, final ObjectProperty<T> fxProperty) {
        // Compared by reference, so an equal but distinct object is still propagated. Null is
        // propagated too, unlike in the other bindings.
        property.addListener((newObj) -> {
            if (newObj != fxProperty.get()) {
                fxProperty.set(newObj);
            }
        });
        fxProperty.addListener((obs, oldVal, newVal) -> {
            if (newVal != property.get()) {
                property.set(newVal);
            }
        });
    }
}

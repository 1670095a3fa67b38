/*
 * Wraps a single integer in a JavaFX property so that it can be bound. It is serialized by hand
 * because the property field is transient.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

public class IntegerConstant implements Serializable {
    private transient IntegerProperty value = new SimpleIntegerProperty(0);

    public static final int MAX_COUNT = 256;

    public Integer getValue() {
        return value.get();
    }

    /**
     * The argument is unboxed, so passing null throws a NullPointerException.
     */
    public void setValue(Integer value) {
        this.value.set(value);
    }

    public IntegerProperty valueProperty() {
        return value;
    }

    /**
     * Deserialization does not run field initializers, so value would otherwise stay null. It is
     * rebuilt here from the int that writeObject appends after the default fields, and the read
     * order must match that write order.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.value = new SimpleIntegerProperty(in.readInt());
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeInt(this.value.get());
    }
}

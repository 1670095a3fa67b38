/*
 * A string constant with an observable text value and an observable format, defaulting to an empty
 * string aligned left. MAX_COUNT and MAX_LENGTH are published limits that this class does not
 * check. Both properties are transient and written by hand, the text with writeUTF and the format
 * as its numeric id, then read back in the same order.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class StringConstant implements Serializable {
    public final static int MAX_COUNT = 32;
    public final static int MAX_LENGTH = 128;
    /**
     * Initializers do not run during deserialization, so readObject creates both properties again.
     */
    private transient StringProperty value = new SimpleStringProperty("");
    private transient ObjectProperty<Format> format = new SimpleObjectProperty<>(Format.STR_LEFT);

    public StringConstant() {
    }

    public String getValue() {
        return value.get();
    }

    public void setValue(String value) {
        this.value.set(value);
    }

    public Format getFormat() {
        return format.get();
    }

    public void setFormat(Format format) {
        this.format.set(format);
    }

    public StringProperty valueProperty() {
        return value;
    }

    public ObjectProperty<Format> formatProperty() {
        return format;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        value = new SimpleStringProperty(in.readUTF());
        // The id is mapped back through Format.getById, so ids written by writeObject must still
        // be known to Format.
        format = new SimpleObjectProperty<>(Format.getById(in.readInt()));
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // writeUTF throws on a null value and on text longer than 65535 bytes once encoded, so
        // value must be set to a non-null string.
        out.writeUTF(value.get());
        out.writeInt(format.get().getId());
    }
}

/*
 * Named display mode with a Java id, both held as JavaFX string properties for binding. The
 * properties are transient, so writeObject stores their plain values after the default fields.
 * readObject rebuilds them in the same order, which must match.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Режим отображения табло
 */
public class BoardMode implements Serializable, JavaIdHolder {

    private static final long serialVersionUID = 1L;

    private transient StringProperty name;
    private transient StringProperty javaId;

    public BoardMode(String name, String javaId) {
        this.name = new SimpleStringProperty(name);
        this.javaId = new SimpleStringProperty(javaId);
    }

    @Override
    public String getJavaId() {
        return javaId.get();
    }

    @Override
    public void setJavaId(String id) {
        javaId.set(id);
    }

    @Override
    public StringProperty javaIdProperty() {
        return javaId;
    }

    @Override
    public String toString() {
        // The name is what lists and combo boxes display.
        return name.get();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // writeUTF throws NullPointerException on null, so name and id must be non-null at
        // serialization.
        out.writeUTF(name.get());
        out.writeUTF(javaId.get());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        name = new SimpleStringProperty(in.readUTF());
        javaId = new SimpleStringProperty(in.readUTF());
    }
}

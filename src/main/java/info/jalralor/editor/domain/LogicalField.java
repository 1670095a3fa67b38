/*
 * Abstract base for fields that carry a Java identifier and a FieldDriver, each held in a JavaFX
 * property that UI code can bind to. Subclasses supply the per-BoardMode data bindings through
 * getDataBindings. Both properties are transient and are serialized by hand after the default
 * field data.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;

public abstract class LogicalField extends RectangularArea implements JavaIdHolder {

    private transient StringProperty javaId;
    private transient ObjectProperty<FieldDriver> driver;

    private static final long serialVersionUID = 1L;

    public LogicalField() {
        javaId = new SimpleStringProperty("Field");
        driver = new SimpleObjectProperty<FieldDriver>(FieldDriver.SEGMENT);
    }

    public LogicalField(LogicalField o) {
        this(o, false);
    }

    /**
     * copyId is only passed on to the superclass, and the Java id and driver are copied in every
     * case. They go into new property objects, so the copy shares no property instance with the
     * source.
     */
    public LogicalField (LogicalField o, boolean copyId) {
        super(o, copyId);
        javaId = new SimpleStringProperty(o.getJavaId());
        this.driver = new SimpleObjectProperty<>(o.driver.get());
    }

    public abstract ObjectProperty<ObservableList<DataBinding>> getDataBindings(BoardMode mode);

    public FieldDriver getFieldDriver() {
        return driver.get();
    }

    public void setFieldDriver(FieldDriver d) {
        driver.set(d);
    }

    public ObjectProperty<FieldDriver> driverProperty() {
        return driver;
    }

    @Override
    public String getJavaId() {
        return javaId.get();
    }

    @Override
    public void setJavaId(String s) {
        javaId.set(s);
    }

    @Override
    public StringProperty javaIdProperty() {
        return javaId;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // writeUTF throws if the id is null or longer than 65535 encoded bytes. The driver is
        // written as its numeric id, and readObject must read the id string first and then this
        // int.
        out.writeUTF(getJavaId());
        out.writeInt(driver.get().getId());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        javaId = new SimpleStringProperty(in.readUTF());
        driver = new SimpleObjectProperty<>(FieldDriver.getById(in.readInt()));
    }
}

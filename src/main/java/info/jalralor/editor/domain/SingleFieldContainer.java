/*
 * A physical field that wraps exactly one SingleModeLogicalField and forwards position, size and
 * name to it, while keeping its own module count. Both members are transient and written by hand
 * after the default fields. On reading, the stored BoardConfiguration.verReadFile decides the
 * shape: from version 48 the single-mode field is read, and older files yield a
 * MultimodeLogicalField kept apart in logicalField_old for the caller to convert.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.StringProperty;

public class SingleFieldContainer extends PhysicalField {

    private transient ObjectProperty<SingleModeLogicalField> logicalField;
    private transient int moduleCount = 1;
    private static final long serialVersionUID = 1L;

    public SingleFieldContainer() {
        this.logicalField = new SimpleObjectProperty<>(new SingleModeLogicalField());
        this.moduleCount = 1;
    }

    public SingleFieldContainer(SingleFieldContainer o) {
        this(o, false);
    }

    /**
     * copyId goes to both the superclass and the nested logical field, so the container and its
     * field either both keep or both drop their ids.
     */
    public SingleFieldContainer(SingleFieldContainer o, boolean copyId) {
        super(o, copyId);
        // A new logical field is built from the source's one, so edits to the copy do not reach
        // the original through a shared object.
        this.logicalField = new SimpleObjectProperty<>(new SingleModeLogicalField(o.getLogicalField(), copyId));
        this.moduleCount = o.getModuleCount();
    }

    @Override
    public String getLabel() {
        return getName();
    }

    @Override
    public int getX() {
        return logicalField.get().getX();
    }

    @Override
    public int getY() {
        return logicalField.get().getY();
    }

    @Override
    public int getWidth() {
        return logicalField.get().getWidth();
    }

    @Override
    public int getHeight() {
        return logicalField.get().getHeight();
    }

    @Override
    public String getName() {
        return logicalField.get().getName();
    }

    @Override
    public void setName(String name) {
        logicalField.get().setName(name);
    }

    @Override
    public StringProperty nameProperty() {
        return logicalField.get().nameProperty();
    }

    @Override
    public int getModuleCount() {
        return moduleCount;
    }

    public void setModuleCount(int moduleCount) {
        this.moduleCount = moduleCount;
    }

    public SingleModeLogicalField getLogicalField() {
        return logicalField.get();
    }

    public void setLogicalField(SingleModeLogicalField f) {
        logicalField.set(f);
    }

    public ObjectProperty<SingleModeLogicalField> logicalFieldProperty() {
        return logicalField;
    }

    /**
     * The order here, logical field then module count, must match readObject.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(logicalField.get());
        out.writeInt(moduleCount);
    }

    /**
     * Filled only when reading a file older than version 48; otherwise left unset.
     */
    private transient ObjectProperty<MultimodeLogicalField> logicalField_old;



    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // verReadFile is a static value read at this moment, so it must hold the version of the
        // file being read before deserialization starts.
        if (BoardConfiguration.verReadFile >= 48) {
            logicalField = new SimpleObjectProperty<>((SingleModeLogicalField) in.readObject());
        } else {
            // On this branch logicalField is not assigned, so getX, getName and the other
            // forwarding methods need setLogicalField to be called first.
            logicalField_old = new SimpleObjectProperty<>((MultimodeLogicalField) in.readObject());
        }
        moduleCount = in.readInt();
    }

    public ObjectProperty<MultimodeLogicalField> getOldLogicalField() {
        return logicalField_old;
    }
}

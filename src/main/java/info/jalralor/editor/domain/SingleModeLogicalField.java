/*
 * A logical field that has one list of data bindings, the same for every board mode. The list sits
 * in a transient observable property, is written as a plain ArrayList, and on reading is wrapped
 * again as an observable list.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class SingleModeLogicalField extends LogicalField {
    private static final long serialVersionUID = 1L;
    /**
     * Field initializers do not run during deserialization, so readObject builds this property
     * itself.
     */
    private transient ObjectProperty<ObservableList<DataBinding>> dataBindings = new SimpleObjectProperty<>(FXCollections.observableArrayList());

    public SingleModeLogicalField() {
        super();
    }

    public SingleModeLogicalField(SingleModeLogicalField o) {
        this(o, false);
    }


    public SingleModeLogicalField(SingleModeLogicalField o, boolean copyId) {
        super(o, copyId);
        // Each binding goes through the DataBinding copy constructor, so the new field gets its
        // own binding objects added in the same order.
        for (DataBinding b : o.getDataBindings()) {
            dataBindings.get().add(new DataBinding(b));
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The observable wrapper is not written; a plain ArrayList copy of the current bindings is
        // written instead.
        ArrayList<DataBinding> t = new ArrayList<>(getDataBindings());
        out.writeObject(t);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        ArrayList<DataBinding> t = (ArrayList<DataBinding>) in.readObject();
        // The read list becomes the backing list of the observable list, so changes through the
        // property land in it.
        dataBindings = new SimpleObjectProperty<>(FXCollections.observableList(t));
    }


    public ObservableList<DataBinding> getDataBindings() {
        return dataBindings.get();
    }

    /**
     * The mode is ignored: every mode gets the same property.
     */
    @Override
    public ObjectProperty<ObservableList<DataBinding>> getDataBindings(BoardMode m) {
        return dataBindingsProperty();
    }

    public void setDataBindings(ObservableList<DataBinding> e) {
        this.dataBindings.set(e);
    }

    public ObjectProperty<ObservableList<DataBinding>> dataBindingsProperty() {
        return dataBindings;
    }
}

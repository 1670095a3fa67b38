/*
 * Logical field that keeps a separate observable list of DataBinding entries for each BoardMode. A
 * mode's list is created on its first request. Serialization stores the bindings as a map of plain
 * lists and wraps them in observable lists again on read.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class MultimodeLogicalField extends LogicalField {

    private transient Map<BoardMode, ObjectProperty<ObservableList<DataBinding>>> dataBindings;

    private static final long serialVersionUID = 1L;

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();

        // Copying into ArrayList puts ordinary lists in the stream instead of JavaFX list
        // wrappers, and a null map is written as an empty one.
        Map<BoardMode, List<DataBinding>> t = new HashMap<>();
        if (dataBindings != null) {
            for (Map.Entry<BoardMode, ObjectProperty<ObservableList<DataBinding>>> e : dataBindings.entrySet()) {
                t.put(e.getKey(), new ArrayList<>(e.getValue().get()));
            }
        }
        out.writeObject(t);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        Map<BoardMode, List<DataBinding>> t = (Map<BoardMode, List<DataBinding>>) in.readObject();
        dataBindings = new HashMap<>();

        for (Map.Entry<BoardMode, List<DataBinding>> e : t.entrySet()) {
            // observableList wraps the deserialized list rather than copying it, so later edits
            // change that same list.
            dataBindings.put(e.getKey(), new SimpleObjectProperty<>(FXCollections.observableList(e.getValue())));
        }
    }

    @Override
    public ObjectProperty<ObservableList<DataBinding>> getDataBindings(BoardMode m) {
        // A mode with no entry gets a new empty list that is stored in the map, so repeated calls
        // for the same mode return the same property.
        ObjectProperty<ObservableList<DataBinding>> result = dataBindings.get(m);

        if (result == null) {
            result = new SimpleObjectProperty<>(FXCollections.observableArrayList());
            dataBindings.put(m, result);
        }

        return result;
    }
}

/*
 * Physical field that holds single-mode logical fields grouped by BoardMode, with one observable
 * list per mode. A mode's list is created lazily, a combined list can be built across all modes,
 * and serialization stores the map as plain lists. The module count is width times height.
 */
package info.jalralor.editor.domain;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class MultipleFieldContainer extends PhysicalField {

    private transient Map<BoardMode, ObservableList<SingleModeLogicalField>> logicalFields;

    private static final long serialVersionUID = 1L;

    public MultipleFieldContainer() {
        logicalFields = new HashMap<>();
    }

    public MultipleFieldContainer(MultipleFieldContainer o) {
        this(o, false);
    }

    /**
     * Deep copy: each mode gets a new list, and each SingleModeLogicalField is copied with the
     * same copyId, so edits to the copy leave the source untouched.
     */
    public MultipleFieldContainer
            (MultipleFieldContainer o,  boolean copyId) {
        super(o, copyId);
        logicalFields = new HashMap<>();

        for(Map.Entry<BoardMode, ObservableList<SingleModeLogicalField>> e: o.logicalFields.entrySet()) {
            ObservableList<SingleModeLogicalField> t = FXCollections.observableArrayList();

            for (SingleModeLogicalField f: e.getValue()) {
                t.add(new SingleModeLogicalField(f, copyId));
            }

            logicalFields.put(e.getKey(), t);
        }
    }

    public ObservableList<SingleModeLogicalField> getLogicalFields(BoardMode m) {
        // Returns the stored list itself. A missing mode gets an empty list that is put in the
        // map, so additions made through it are kept.
        ObservableList<SingleModeLogicalField> result = logicalFields.get(m);

        if (result == null) {
            result = FXCollections.observableArrayList();
            logicalFields.put(m, result);
        }

        return result;
    }

    public ObservableList<SingleModeLogicalField> getLogicalFields() {
        // Builds a new list, so changes to it do not reach the container, and its order follows
        // HashMap key iteration. Every key is already present, so the inner call never inserts
        // while the key set is being iterated.
        ObservableList<SingleModeLogicalField> result = FXCollections.observableArrayList();
        logicalFields.keySet().forEach(boardMode -> result.addAll(getLogicalFields(boardMode)));
        return result;
    }

    public void removeLogicalFields(BoardMode m) {
        logicalFields.remove(m);
    }

    @Override
    public String getLabel() {
        return getName();
    }

    @Override
    public int getModuleCount() {
        // A container 4 wide and 3 high gives 12.
        return getWidth() * getHeight();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        Map<BoardMode, List<SingleModeLogicalField>> t = new HashMap<>();

        for (Map.Entry<BoardMode, ObservableList<SingleModeLogicalField>> e: logicalFields.entrySet()) {
            t.put(e.getKey(), new ArrayList<>(e.getValue()));
        }

        out.writeObject(t);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        // files of version 41.0 carry two colour ids here, which are read and discarded
        if (BoardConfiguration.verReadFile == 41 & BoardConfiguration.verReadFileMod == 0) {
            // These two reads must come before the map is read so that the stream stays aligned,
            // and the created properties are dropped.
            new SimpleObjectProperty<MatrixDriverColor>(MatrixDriverColor.getById(in.readInt()));
            new SimpleObjectProperty<MatrixDriverColor>(MatrixDriverColor.getById(in.readInt()));
        }

        Map<BoardMode, List<SingleModeLogicalField>> t = (Map<BoardMode, List<SingleModeLogicalField>>) in.readObject();
        logicalFields = new HashMap<>();

        for (Map.Entry<BoardMode, List<SingleModeLogicalField>> e: t.entrySet()) {
            // Each deserialized list is wrapped directly rather than copied.
            logicalFields.put(e.getKey(), FXCollections.observableList(e.getValue()));
        }
    }
}

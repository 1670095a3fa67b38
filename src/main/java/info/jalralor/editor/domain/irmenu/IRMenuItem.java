/*
 * Menu item field that ties a data source, a data number, a format, an auto-next flag and per-user
 * availability flags to the base field data, plus an observable list of hint items of the same
 * type. getCopy duplicates an item with its hints copied recursively. The stream methods append
 * the item's values after the base data. readObject adapts to older layouts by checking
 * BoardConfiguration.verReadFile, which must hold the version of the file being read.
 */
package info.jalralor.editor.domain.irmenu;

import info.jalralor.editor.domain.BoardConfiguration;
import info.jalralor.editor.domain.BoardMode;
import info.jalralor.editor.domain.Datasource;
import info.jalralor.editor.domain.FieldDriver;
import info.jalralor.editor.domain.Format;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class IRMenuItem extends IRMenuField {

    /**
     * Название поля
     */
    private String name;

    /**
     * Источник данных
     */
    private Datasource datasource;

    /**
     * Номер данных
     */
    private int index;

    /**
     * Формат данных
     */
    private Format format;

    /**
     * Признак автоматического перехода
     */
    private boolean autonext;

    /**
     * Доступность пользователю
     */
    private List<Boolean> users;

    /**
     * Hint items tied to this one. The constructor creates the list empty, and setMenuHints or
     * readObject replace it wholesale.
     */
    private ObservableList<IRMenuItem> menuHints;

    public IRMenuItem(String name, FieldDriver fieldDriver, BoardMode boardMode, UUID matrixId, UUID fieldId, Datasource datasource, int index, Format format, boolean autonext, List<Boolean> users) {
        super(fieldDriver, boardMode, matrixId, fieldId);
        menuHints = FXCollections.observableArrayList();
        this.name = name;
        this.datasource = datasource;
        this.index = index;
        this.format = format;
        this.autonext = autonext;
        this.users = users;
    }

    public String getName() {
        return name;
    }

    public Datasource getDatasource() {
        return datasource;
    }

    public int getIndex() {
        return index;
    }

    public Format getFormat() {
        return format;
    }

    public boolean isAutonext() {
        return autonext;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this item.
     */
    public List<Boolean> getUsers() {
        return users;
    }

    public ObservableList<IRMenuItem> getMenuHints() {
        return menuHints;
    }

    /**
     * Keeps the given list reference as is, without copying it.
     */
    public void setMenuHints(ObservableList<IRMenuItem> menuHints) {
        this.menuHints = menuHints;
    }

    /**
     * Builds a new observable list holding a getCopy of each hint, so nested hints are copied too.
     * An empty hint list gives an empty result.
     */
    public ObservableList<IRMenuItem> getMenuHintsCopy() {
        ObservableList<IRMenuItem> result = FXCollections.observableArrayList();
        result.addAll(menuHints.stream()
                .map(IRMenuItem::getCopy)
                .collect(Collectors.toList()));
        return result;
    }

    public String getSourceString() {
        return String.format("%s: %d", datasource, index);
    }

    public IRMenuItem getCopy() {
        // The users list is copied into a new ArrayList, while the datasource and format
        // references are passed on unchanged.
        IRMenuItem irMenuItem = new IRMenuItem(name, getFieldDriver(), getBoardMode(), getMatrixId(), getFieldId(),
                datasource, index, format, autonext, new ArrayList<>(users));
        irMenuItem.setMenuHints(getMenuHintsCopy());
        return irMenuItem;
    }

    @Override
    protected void writeObject(ObjectOutputStream out) throws IOException {
        super.writeObject(out);
        out.writeObject(name);
        out.writeObject(datasource);
        out.writeInt(index);
        out.writeObject(format);
        out.writeBoolean(autonext);
        out.writeObject(users);
        // Hints are written as a plain ArrayList of their current elements.
        out.writeObject(new ArrayList<>(menuHints));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        super.readObject(in);
        name = (String) in.readObject();
        datasource = (Datasource) in.readObject();
        index = in.readInt();
        format = (Format) in.readObject();
        if (BoardConfiguration.verReadFile == 0x2B) {
            in.readInt(); // extra int present only in version 43 files, skipped
        }
        autonext = in.readBoolean();
        users = (List<Boolean>) in.readObject();
        // Versions above 41 store the whole hint list. Version 41 and below store one hint or
        // null, turned here into a list of one or zero items. For example, version 43 skips the
        // extra int above and then reads the list.
        if (BoardConfiguration.verReadFile > 0x29) {
            menuHints = FXCollections.observableList((List<IRMenuItem>) in.readObject());
        } else {
            IRMenuItem menuHint2 = (IRMenuItem) in.readObject();
            menuHints = FXCollections.observableArrayList();
            if (menuHint2 != null) {
                menuHints.add(menuHint2);
            }
        }
    }

    @Override
    public String toString() {
        return "Поле " + getFieldDriver() + ". " + datasource + " номер " + index;
    }
}

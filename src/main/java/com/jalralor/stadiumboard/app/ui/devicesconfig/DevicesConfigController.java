/*
 * Backs a window where devices are edited in a table of name, MAC, IP and type, with the type
 * picked from the DeviceType display names. Export first prunes duplicates from the table in
 * place. It then sorts the rows by type into main boards plus one left and one right attack board
 * for CfgDevicesWriter. Import reads a file with CfgDevicesReader on a background thread and swaps
 * the table contents on the JavaFX thread. A cancelled or failing file chooser ends an action
 * quietly, while read and write failures are only logged.
 */
package com.jalralor.stadiumboard.app.ui.devicesconfig;

import com.jalralor.core.fx.files.FileChooserBase;
import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.shower.Init;
import com.jalralor.core.fx.ui.tableview.TableViewDragRows;
import com.jalralor.core.fx.ui.theme.Theme;
import com.jalralor.core.fx.ui.window.WinButtons;
import com.jalralor.core.fx.ui.window.WinButtonsEnum;
import com.jalralor.core.fx.ui.window.WindowValue;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.core.extradevices.CfgDevicesReader;
import com.jalralor.stadiumboard.core.extradevices.CfgDevicesWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

@Theme(icon = "icon")
@WinButtons(WinButtonsEnum.MIN)
public final class DevicesConfigController {

    /**
     * Runs after the window fields are injected. The type column edits plain strings, so its combo
     * box offers exactly the three enum display names.
     */
    @Init
    private void init() {
        JavaFX.tableInit(table);
        nameColumn.setCellValueFactory(e -> e.getValue().nameProperty());
        macColumn.setCellValueFactory(e -> e.getValue().macProperty());
        ipColumn.setCellValueFactory(e -> e.getValue().ipProperty());
        typeColumn.setCellValueFactory(e -> e.getValue().typeProperty());
        JavaFX.tableColumnTextField(nameColumn);
        JavaFX.tableColumnTextField(macColumn);
        JavaFX.tableColumnTextField(ipColumn);
        TableViewDragRows.setDragRowsTable(table);
        JavaFX.tableColumnComboBox(
                typeColumn, 
                FXCollections.observableArrayList(
                        DeviceType.MAIN_BOARD.toString(), 
                        DeviceType.ATTACK_BOARD_LEFT.toString(), 
                        DeviceType.ATTACK_BOARD_RIGHT.toString()));
    }

    @WindowValue
    private Stage stage;
    @FXML
    private TableColumn<DeviceItem, String> nameColumn;
    @FXML
    private TableColumn<DeviceItem, String> macColumn;
    @FXML
    private TableColumn<DeviceItem, String> ipColumn;
    @FXML
    private TableColumn<DeviceItem, String> typeColumn;
    @FXML
    private TableView<DeviceItem> table;

    @FXML
    private void add() {
        table.getItems().add(new DeviceItem());
    }

    @FXML
    private void close() {
        stage.hide();
    }

    @FXML
    private void exportFile() {
        final File file;
        try {
            file = FileChooserBase.save(
                    "Сохранить конфигурацию для StadiumBoard",
                    "*.XML",
                    "xml"
            );
            if (file == null) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        // Pruning works on the live table, so the user sees the removed rows after saving. If two
        // rows still shared an attack-board type, the loop below would keep the last of them.
        deleteCopies();
        ArrayList<Device> listDevices = new ArrayList<>();
        Device abLeft = null;
        Device abRight = null;
        // Main boards keep their table order. A row is left out if its toDevice gives null or its
        // type matches none of the three, and a missing attack board goes to the writer as null.
        for (DeviceItem di : table.getItems()) {
            Device d = di.toDevice();
            if (d != null) {
                if (di.compareType(DeviceType.MAIN_BOARD)) {
                    listDevices.add(d);
                } else if (di.compareType(DeviceType.ATTACK_BOARD_LEFT)) {
                    abLeft = d;
                } else if (di.compareType(DeviceType.ATTACK_BOARD_RIGHT)) {
                    abRight = d;
                }
            }
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            CfgDevicesWriter writ = new CfgDevicesWriter(abLeft, abRight,
                    listDevices.toArray(new Device[0]));
            writ.write(file);
        } catch (Exception e) {
            RLogger.printStackTrace(e);
        }
    }

    @FXML
    private void importFile() {
        final File file;
        try {
            file = FileChooserBase.load(
                    "Открыть конфигурацию для StadiumBoard",
                    "*.XML",
                    "xml"
            );
            if (file == null) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        // Reading runs off the JavaFX thread so a slow file does not freeze the window; the table
        // itself is touched only inside Platform.runLater.
        new Thread(readXML(file)).start();
    }

    private Runnable readXML(File file) {
        return () -> {
            try {
                CfgDevicesReader reader = new CfgDevicesReader(file);
                List<DeviceItem> listItems = new ArrayList<>();
                // Rows come out as every main board from reader.getList, then the left and then
                // the right attack board when present. For example, two boards plus a right board
                // give three rows, with the right board last.
                for (Device d : reader.getList()) {
                    listItems.add(new DeviceItem(d, DeviceType.MAIN_BOARD));
                }
                Device abLeft = reader.getAttackBoardLeft();
                if (abLeft != null) {
                    listItems.add(new DeviceItem(abLeft, DeviceType.ATTACK_BOARD_LEFT));
                }
                Device abRight = reader.getAttackBoardRight();
                if (abRight != null) {
                    listItems.add(new DeviceItem(abRight, DeviceType.ATTACK_BOARD_RIGHT));
                }
                // The table is replaced only after the whole read has succeeded; on any exception
                // it keeps its old rows.
                Platform.runLater(() -> {
                    JavaFX.clearList(table.getItems());
                    table.getItems().addAll(listItems);
                });
            } catch (Exception e) {
                RLogger.printStackTrace(e);
            }
        };
    }

    @FXML
    private void newProject() {
        JavaFX.clearList(table.getItems());
    }

    @FXML
    private void remove() {
        // With no selection getSelectedIndex returns -1, and remove(-1) would throw.
        if (!table.getSelectionModel().isEmpty()) {
            table.getItems().remove(table.getSelectionModel().getSelectedIndex());
        }
    }

    @FXML
    private void deleteCopies() {
        for (DeviceItem d : table.getItems()) {
            int count = 0;
            // For each row d, the first row in table order that equalsMac matches is kept and
            // every later match is removed. For example, rows A(mac1), B(mac2), C(mac1) become A,
            // B.
            for (DeviceItem mac : table.getItems()) {
                if (d.equalsMac(mac)) {
                    if (count == 0) {
                        count++;
                    } else {
                        // Removing inside a for-each over the same list breaks the running
                        // iterators, so the scan restarts from the top by recursion and returns at
                        // once. The recursion goes one level deeper for each removed row.
                        table.getItems().remove(mac);
                        deleteCopies();
                        return;
                    }
                }
            }
        }
        searchDuplicatesDevice(DeviceType.ATTACK_BOARD_LEFT);
        searchDuplicatesDevice(DeviceType.ATTACK_BOARD_RIGHT);
    }

    /**
     * Uses the same restart-after-remove scheme as deleteCopies, but only for rows of type dt: the
     * first row that equalsType matches is kept and later ones are dropped.
     */
    private void searchDuplicatesDevice(DeviceType dt) {
        final List<DeviceItem> list = table.getItems();
        for (DeviceItem di : list) {
            if (di.compareType(dt)) {
                int count = 0;
                for (DeviceItem diValid : list) {
                    if (di.equalsType(diValid)) {
                        if (count == 0) {
                            count++;
                        } else {
                            list.remove(diValid);
                            searchDuplicatesDevice(dt);
                            return;
                        }
                    }

                }
            }
        }
    }

}

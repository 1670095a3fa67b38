/*
 * Builds a JavaFX panel for editing a list of Nvstr entries and sending them through the board
 * actions. Left to right, it shows add/remove buttons, an editable table, and a panel of default
 * settings and service controls. The table's items come from service.loadFX(), and each add and
 * remove also updates a separate list held by the StringSender service; reloadItems hands both
 * lists to RArr.pull and resets the service. The default-setting controls write straight into the
 * service's default Nvstr, and a listener on service.startStop keeps the start/stop button's icon
 * and text in step. close() detaches that listener, reloads the items and calls clearFX on the
 * default and every listed Nvstr.
 */
package com.jalralor.stadiumboard.app.ui;

import com.jalralor.core.array.RArr;
import com.jalralor.core.fx.UniversalProperty;
import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.tableview.TableViewDragRows;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueListener;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.UDPColor;
import com.jalralor.netservice.udp.UDPFont;
import com.jalralor.netservice.udp.UDPProfiles;
import com.jalralor.stadiumboard.app.SBProperties;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.nvstrlist.Nvstr;
import com.jalralor.stadiumboard.core.nvstrlist.StringSender;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jfoenix.controls.JFXToggleNode;

import java.net.URISyntaxException;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

final public class StringListBlock extends HBox {

    /**
     * Looked up once when the class loads; actions is read with get() on every send, so whichever
     * BoardActions is current at that moment receives the entry.
     */
    private final static SBFactory sb                           = Services.get(SBFactory.class);
    private final static ReadOnlyValueProperty<BoardActions> actions = sb.getActions();

    /**
     * Held by both the constructor and close(), so wiring up the listener and removing it cannot
     * interleave.
     */
    private final Object                    lock            = new Object();
    private final StringSender              service         = Services.get(StringSender.class);
    /**
     * Shared default entry edited by the settings panel; loadFX is called on it there and clearFX
     * in close().
     */
    private final Nvstr                     defaultNvstr    = service.getDefaultNvstr();
    private final TableView<Nvstr>          tableView;
    private final ImageView                 startStopIV     = new ImageView();
    /**
     * The initial text follows the service state at construction; after that, stringSenderListener
     * keeps it up to date.
     */
    private final Button                    serviceStartStopBut = JavaFX.createUnfocusButton(service.startStop.get() ? "Остановить" : "Запустить");

    private final ValueListener<Boolean> stringSenderListener;

    public StringListBlock() {
        tableView = new TableView<>(service.loadFX());
        synchronized (lock) {
            // Assigned before initSettingsPanel runs, because that method registers this field on
            // service.startStop and would otherwise pass null.
            stringSenderListener = (isStart) -> {
                Image img = SBProperties.getImgPlayPause(isStart);
                String name = (isStart) ? "Остановить" : "Запустить";
                // The image and label are chosen on whichever thread changes startStop, but the
                // nodes are only touched inside Platform.runLater on the FX thread.
                Platform.runLater(()-> {
                    startStopIV.setImage(img);
                    serviceStartStopBut.setText(name);
                });
            };
            // The call order sets the layout: initTable adds the button column and the table to
            // this HBox first, and initSettingsPanel appends the settings panel, so the panel ends
            // up on the right.
            initBlock();
            initTable();
            initSettingsPanel();
        }
    }

    private void initBlock() {
        getStyleClass().add("background");
        setMaxWidth(Double.MAX_VALUE);
        setMaxHeight(Double.MAX_VALUE);
        try {
            getStylesheets().add(SBProperties.loadStylesheetsCss());
        } catch (URISyntaxException e) {
            // A URISyntaxException is only logged; the block is still built, just without the
            // stylesheet.
            RLogger.printStackTrace(e);
        }
    }

    private void initSettingsPanel() {
        Label title = new Label("Настройки по умолчанию");
        title.setAlignment(Pos.CENTER);
        title.setMaxWidth(Double.MAX_VALUE);
        VBox.setMargin(title, new Insets(5,0,0,0));
        Label timeTitle = new Label("Время(сек)");
        Label fontTitle = new Label("Шрифт");
        Label profileTitle = new Label("Параметры отображения");
        Label colorTextTitle = new Label("Цвет текста");
        Label bgTitle = new Label("Цвет фона");

        // Loads the default entry's FX state before its values seed the controls below; close()
        // undoes this with clearFX.
        defaultNvstr.loadFX();
        TextField timeTF = new TextField(defaultNvstr.timeSleepSec.get());
        // revert the field if the property rejected the entered value
        timeTF.textProperty().addListener((obs,oldVal,newVal)->{
            defaultNvstr.timeSleepSec.set(newVal);
            if (!defaultNvstr.timeSleepSec.get().equals(newVal)) {
                // setText(oldVal) fires this listener once more with oldVal as the new value,
                // which writes the previous text back into the property.
                timeTF.setText(oldVal);
            }
        });

        ComboBox<String> fontCB = new ComboBox<>(FXCollections.observableArrayList(UDPFont.getArray(true)));
        ComboBox<String> profileCB = new ComboBox<>(UDPProfiles.getObsListWithoutDef());
        ComboBox<String> colorTextCB = new ComboBox<>(UDPColor.getObsListWithoutDef());
        ComboBox<String> bgCB = new ComboBox<>(UDPColor.getObsListWithoutDef());

        fontCB.getSelectionModel().select(defaultNvstr.font.get());
        fontCB.getSelectionModel().selectedItemProperty().addListener((obs,oldVal,newVal)->{
            // A null selection is ignored, so the default keeps its last value; the three combos
            // below follow the same rule.
            if (newVal!=null) defaultNvstr.font.set(newVal);
        });
        profileCB.getSelectionModel().select(defaultNvstr.profile.get());
        profileCB.getSelectionModel().selectedItemProperty().addListener((obs,oldVal,newVal)->{
            if (newVal!=null) defaultNvstr.profile.set(newVal);
        });
        colorTextCB.getSelectionModel().select(defaultNvstr.colorText.get());
        colorTextCB.getSelectionModel().selectedItemProperty().addListener((obs,oldVal,newVal)->{
            if (newVal!=null) defaultNvstr.colorText.set(newVal);
        });
        bgCB.getSelectionModel().select(defaultNvstr.bg.get());
        bgCB.getSelectionModel().selectedItemProperty().addListener((obs,oldVal,newVal)->{
            if (newVal!=null) defaultNvstr.bg.set(newVal);
        });

        startStopIV.setImage(SBProperties.getImgPlayPause(
                service.startStop.get()
        ));
        startStopIV.setFitHeight(20);
        startStopIV.setFitWidth(20);

        JFXToggleNode offModified = new JFXToggleNode("Отключить модификаторы");
        // Selected means modifiers are off: selecting passes false to setModified and switches the
        // label to the enable wording, and deselecting reverses both.
        offModified.selectedProperty().addListener((obs,oldVal,newVal)->{
            if (newVal!=null) {
                offModified.setText(newVal ? "Включить модификаторы" : "Отключить модификаторы");
                service.setModified(!newVal);
            }
        });
        offModified.setMaxWidth(Double.MAX_VALUE);
        offModified.getStyleClass().add("team_toggle");
        offModified.setFocusTraversable(false);

        Button reloadItems = JavaFX.createUnfocusButton("Обновить порядок");
        reloadItems.setMaxWidth(Double.MAX_VALUE);
        reloadItems.setOnAction(this::reloadItems);

        serviceStartStopBut.setMaxWidth(Double.MAX_VALUE);
        serviceStartStopBut.setGraphic(startStopIV);
        // This only flips the service flag; the icon and text change through stringSenderListener
        // once startStop reports the new value.
        serviceStartStopBut.setOnAction(e-> service.startStop.set(!service.startStop.get()));
        service.startStop.addListener(stringSenderListener);

        VBox.setMargin(offModified, new Insets(10,5,5,5));
        VBox.setMargin(reloadItems, new Insets(0,5,5,5));
        VBox.setMargin(serviceStartStopBut, new Insets(0,5,5,5));


        VBox panel = new VBox(
                title, timeTitle, timeTF,fontTitle, fontCB, profileTitle, profileCB,
                colorTextTitle, colorTextCB, bgTitle, bgCB, offModified, reloadItems, serviceStartStopBut);
        Insets titleInsets = new Insets(3,0,0, 7);
        Insets graphicInsets = new Insets(0,5,0, 5);
        JavaFX.manipulation(n-> VBox.setMargin(n,titleInsets), timeTitle, fontTitle, profileTitle, colorTextTitle, bgTitle);
        JavaFX.manipulation(n-> {
            VBox.setMargin(n, graphicInsets);
            n.setMaxWidth(Double.MAX_VALUE);
        }, fontCB, profileCB, colorTextCB, bgCB, timeTF);

        Label sendDescription = new Label("Чтобы отправить строку, её нужно выбрать и нажать на кнопку \"Отправить\" или нажать правой кнопкой мыши и в контекстном меню выбрать \"Отправить\"");
        sendDescription.setWrapText(true);
        Button sendRow = JavaFX.createUnfocusButton("Отправить");
        sendRow.setMaxWidth(Double.MAX_VALUE);
        // Sends the selected row with the service's current modifier flag, the same call the row
        // context menu makes.
        sendRow.setOnAction(e->actions.get().setNvstr(tableView.getSelectionModel().getSelectedItem(),service.isModified()));
        // The button is disabled while nothing is selected, so the handler never sends a null row.
        sendRow.disableProperty().bind(tableView.getSelectionModel().selectedItemProperty().isNull());
        panel.getChildren().addAll(sendRow, sendDescription);
        VBox.setMargin(sendRow, graphicInsets);
        VBox.setMargin(sendDescription, new Insets(5));

        panel.getStyleClass().addAll("background-two", "bg-radius-5");
        panel.setPrefWidth(200);
        panel.setMaxWidth(200);
        getChildren().add(panel);
        HBox.setMargin(panel, new Insets(5,5,5,5));
    }

    private void initTable() {
        tableView.getStyleClass().add("right-bg-radius");
        tableView.setFocusTraversable(false);
        JavaFX.tableInit(tableView);
        HBox.setHgrow(tableView, Priority.ALWAYS);
        tableView.setMaxWidth(Double.MAX_VALUE);
        tableView.setMaxHeight(Double.MAX_VALUE);
        tableView.setEditable(true);

        TableColumn<Nvstr, String> text = new TableColumn<>("Текст");
        TableColumn<Nvstr, String> time = new TableColumn<>("Время(сек)");
        TableColumn<Nvstr, String> font = new TableColumn<>("Шрифт");
        TableColumn<Nvstr, String> profile = new TableColumn<>("Параметры отображения");
        TableColumn<Nvstr, String> color = new TableColumn<>("Цвет");
        TableColumn<Nvstr, String> bg = new TableColumn<>("Фон");

        tableView.getColumns().addAll(text, time, font, profile, color, bg);

        // Each call wraps one Nvstr field in a new StringProperty through convertProperty. The
        // table's default edit commit writes to that property, so the link made by
        // bindStringProperty is the only path from a cell back to the entry.
        text.setCellValueFactory(v-> convertProperty(v.getValue().text));
        time.setCellValueFactory(v-> convertProperty(v.getValue().timeSleepSec));
        font.setCellValueFactory(v-> convertProperty(v.getValue().font));
        profile.setCellValueFactory(v-> convertProperty(v.getValue().profile));
        color.setCellValueFactory(v-> convertProperty(v.getValue().colorText));
        bg.setCellValueFactory(v-> convertProperty(v.getValue().bg));

        text.setCellFactory(TextFieldTableCell.forTableColumn());
        time.setCellFactory(TextFieldTableCell.forTableColumn());
        // Table cells offer getArray(false) and the getObsList lists, while the defaults panel
        // uses getArray(true) and the WithoutDef lists.
        font.setCellFactory(ComboBoxTableCell.forTableColumn(UDPFont.getArray(false)));
        profile.setCellFactory(ComboBoxTableCell.forTableColumn(UDPProfiles.getObsList()));
        color.setCellFactory(ComboBoxTableCell.forTableColumn(UDPColor.getObsList()));
        bg.setCellFactory(ComboBoxTableCell.forTableColumn(UDPColor.getObsList()));

        Button addBut = createButton("+", "left-top-bg-radius");
        addBut.setOnAction(e->add());

        Button removeBut = createButton("-", "right-bottom-bg-radius");
        removeBut.setOnAction(e->remove());

        VBox butContainer = new VBox(addBut, removeBut);
        butContainer.getStyleClass().addAll("background-two", "left-bg-radius");
        butContainer.setMaxHeight(Double.MAX_VALUE);
        getChildren().addAll(butContainer, tableView);
        HBox.setMargin(butContainer, new Insets(5, 0, 5, 5));
        HBox.setMargin(tableView, new Insets(5, 0, 5, 0));

        tableView.setRowFactory(tv -> {
            TableRow<Nvstr> row = new TableRow<>();

            MenuItem send = new MenuItem("Отправить");
            // row.getItem() is read at click time, so the menu acts on whatever entry this reused
            // row currently shows.
            send.setOnAction(e->actions.get().setNvstr(row.getItem(), service.isModified()));
            MenuItem removeItem = new MenuItem("Удалить");
            removeItem.setOnAction(e->{
                Nvstr n = row.getItem();
                // The entry is removed from both the table items and the service list, as remove()
                // does, so the two stay in step.
                tv.getItems().remove(n);
                service.getListNvstrs().remove(n);
            });

            // no context menu for empty rows
            ContextMenu rowMenu = new ContextMenu(send, removeItem);
            // One menu is built per row object and kept as the row is reused for other items.
            row.contextMenuProperty().bind(
                    Bindings.when(row.emptyProperty())
                            .then((ContextMenu)null)
                            .otherwise(rowMenu));
            return row;
        });

        // TableViewDragRows attaches drag reordering to this table; reloadItems later hands the
        // table's items and the service list to RArr.pull.
        TableViewDragRows.setDragRowsTable(tableView);
    }

    /**
     * Shared by the + and - buttons; radius is the style class that rounds that button's corner.
     */
    private static Button createButton(String name, String radius) {
        Button addBut = JavaFX.createUnfocusButton(name);
        addBut.getStyleClass().addAll("table-button", radius);
        return addBut;
    }

    private void add() {
        Nvstr nvstr = new Nvstr();
        // A new entry gets loadFX before it is shown, matching the clearFX that close() runs on
        // each listed entry.
        nvstr.loadFX();
        tableView.getItems().add(nvstr);
        service.getListNvstrs().add(nvstr);
    }

    private void remove() {
        if (!tableView.getSelectionModel().isEmpty()) {
            // Removes the row at the selected index and uses the returned entry to drop the same
            // object from the service list; with no selection, the guard skips both steps.
            Nvstr n = tableView.getItems().remove(tableView.getSelectionModel().getSelectedIndex());
            service.getListNvstrs().remove(n);
        }
    }

    /**
     * The ignored argument lets this method serve as a setOnAction method reference and be called
     * with null from close().
     */
    private void reloadItems(Object ignore) {
        RArr.pull(tableView.getItems(), service.getListNvstrs());
        service.reset();
    }

    public void close() {
        synchronized (lock) {
            // Detached first, so the service stops scheduling updates for this panel.
            service.startStop.removeListener(stringSenderListener);
            // Passes the table's current items to the service list one last time before the FX
            // state is cleared.
            reloadItems(null);
            service.getDefaultNvstr().clearFX();
            RArr<Nvstr> arr = service.getListNvstrs();
            // Walks the service list rather than the table items, by index up to arr.length().
            for (int i = 0; i < arr.length(); i++) {
                arr.get(i).clearFX();
            }
        }
    }

    /**
     * Creates a StringProperty seeded with the current value, then links it to the ValueProperty
     * through UniversalProperty.bindStringProperty; each call makes a new property.
     */
    private static StringProperty convertProperty(ValueProperty<String> property) {
        StringProperty sp = new SimpleStringProperty(property.get());
        UniversalProperty.bindStringProperty(property, sp);
        return sp;
    }

}

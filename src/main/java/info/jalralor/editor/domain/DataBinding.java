/*
 * Describes how one display element is tied to a data source: the source, item index, format,
 * duration item, font, size multiplier, colours, and a nested object with extra index options.
 * Each value lives in a JavaFX property so UI controls can bind to it. Properties cannot be
 * serialized, so every field is transient, and writeObject/readObject store the values as ints in
 * a fixed order, skipping parts that older file versions lack. Every constructor and readObject
 * finish by attaching datasource listeners, which rebuild the format list, reset the format and
 * refresh the settings button handler.
 */
package info.jalralor.editor.domain;

import info.jalralor.editor.ui.ConfigEntry;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.Window;

public class DataBinding implements Serializable {

    /**
     * Kept at 1 so the stream class descriptor matches; changing it would make previously saved
     * files fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Holds extra per-binding options and is written by default Java serialization, so only on,
     * durationItemInRNUM, indexVal, indexOfs and indexType are stored. The owner and the button
     * are transient and are null after reading, so the owner must be set again through
     * setDataBinding before getButton or setIdxForConfigEntry is used.
     */
    public static class SettingDataBinding implements Serializable {

        /**
         * Must stay unchanged or settings objects stored in version 65+ files can no longer be
         * read back.
         */
        static final long serialVersionUID = 12345L;

        /**
         * The ordinal, not the text, is what setIdxForConfigEntry passes on, so constant order
         * matters: CONST is 0, RNUM 1, NVNUM 2, EENUM 3. toString returns the short text, which
         * the combo box displays.
         */
        enum IndexType {
            INDEX_TYPE_CONST("CONST"),
            INDEX_TYPE_RNUM("RNUM"),
            INDEX_TYPE_NVNUM("NVNUM"),
            INDEX_TYPE_EENUM("EENUM");

            String text;

            IndexType(String text) {
                this.text = text;
            }

            @Override
            public String toString() {
                return text;
            }
        }

        private transient DataBinding dataBinding;

        /**
         * Turned on by the checkbox in the extra options window; the index triple is used only
         * when this is true and the source is COLOR_CONST_IMAGE.
         */
        private boolean on = false;
        private boolean durationItemInRNUM = false;
        private transient Button buttonSetting;
        /**
         * indexVal is kept in 0..63 and indexOfs in 0..255 by the text field listeners in
         * colorConstImage.
         */
        private int indexVal;
        private int indexOfs;
        private IndexType indexType = IndexType.INDEX_TYPE_CONST;

        public SettingDataBinding(DataBinding dataBinding) {
            this.dataBinding = dataBinding;
        }

        /**
         * Stacks the given controls vertically with a 5 px margin each and shows them in a new
         * application-modal window owned by owner, which blocks input to the other application
         * windows until it closes.
         */
        public static void load(Window owner, List<Node> nodeList) {
            VBox root = new VBox();
            root.getChildren().addAll(nodeList);
            for (Node n : nodeList) {
                VBox.setMargin(n, new Insets(5, 5, 5, 5));
            }

            Stage stage = new Stage();
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initOwner(owner);

            stage.setTitle("Настройки");

            Scene scene = new Scene(root);
            stage.setScene(scene);
            stage.show();
        }

        /**
         * Chooses which index data the config entry receives. With the options on and a
         * COLOR_CONST_IMAGE source, it passes three values: value index, offset and index type
         * ordinal, for example 5, 10, 1 for RNUM. In every other case it passes the owner's item
         * index and its default font id.
         */
        public void setIdxForConfigEntry(ConfigEntry ce) {
            if (on) {
                switch (dataBinding.getDatasource()) {
                    case COLOR_CONST_IMAGE:
                        ce.setIdx(indexVal, indexOfs, indexType.ordinal());
                        break;
                    default:
                        ce.setIdx(dataBinding.getItemIndex(), dataBinding.getDefaultFont().getId());
                }
            } else {
                ce.setIdx(dataBinding.getItemIndex(), dataBinding.getDefaultFont().getId());
            }
        }

        /**
         * Creates the button once and reuses it, but replaces its click handler on every call so
         * that the handler matches the current datasource. For this reason the datasource listener
         * calls this method after each change.
         */
        public Button getButton() {
            if (buttonSetting == null) {
                buttonSetting = new Button(" Параметры");
            }
            buttonSetting.setDisable(false);

            // COLOR_CONST_IMAGE windows get the duration checkbox plus the index controls; every
            // other source gets only the duration checkbox. Opening is deferred with runLater and
            // uses the static mainPane's window as owner, so mainPane must be set and shown before
            // a click.
            switch (dataBinding.getDatasource()) {
                case COLOR_CONST_IMAGE:
                    buttonSetting.setOnAction(v -> {
                        List<Node> nodeList = new ArrayList<>();
                        durationItemInRNUM(nodeList);

                        // Добавление дополнительной настойки
                        colorConstImage(nodeList);

                        // Загрузка нового окна с параметрами
                        Platform.runLater(() -> load(DataBinding.mainPane.getScene().getWindow(), nodeList));
                    });
                    break;
                default:
                    buttonSetting.setOnAction(v -> {
                        List<Node> nodeList = new ArrayList<>();
                        durationItemInRNUM(nodeList);

                        // Загрузка нового окна с параметрами
                        Platform.runLater(() -> load(DataBinding.mainPane.getScene().getWindow(), nodeList));
                    });
                    break;
            }

            return buttonSetting;
        }

        /**
         * Builds the controls for the extra index options. Each control writes straight into this
         * object's fields as the user edits, so no separate apply step exists.
         */
        private void colorConstImage(List<Node> nodeList) {
            CheckBox onOff = new CheckBox("Включение дополнительных опций");
            onOff.setSelected(on);

            Label itt = new Label("Тип источника данных:");
            ComboBox<IndexType> it = new ComboBox<>();
            it.getItems().addAll(IndexType.values());
            it.getSelectionModel().select(indexType);
            it.setOnAction(event -> indexType = it.getSelectionModel().getSelectedItem());

            // Индекс значения
            Label iidt = new Label("Индекс источника данных:");
            TextField iid = new TextField(String.valueOf(indexVal));
            // Runs the cleanup on a later pulse because the text cannot safely be changed from
            // inside its own change notification. Each setText fires this listener again, which
            // repeats the check on the already cleaned text.
            iid.textProperty().addListener((observable, oldValue, newValue) -> {
                Platform.runLater(() -> {
                    if (!newValue.matches("\\d*")) {
                        iid.setText(newValue.replaceAll("[^\\d]", ""));
                    }
                    if (iid.getText().equals("")) {
                        iid.setText("0");
                    }
                    // BigInteger parses digit strings of any length without overflowing int. For
                    // example, "a7b" is reduced to "7" and gives 7; an emptied field becomes "0";
                    // "1000" gives min(1000, 64) = 64, which is above 63, so the value and the
                    // text both become 63.
                    indexVal = new BigInteger(iid.getText()).min(BigInteger.valueOf(64)).intValue();
                    if (indexVal > 63) {
                        indexVal = 63;
                        iid.setText("63");
                    }
                });
            });

            // Сдвиг
            Label st = new Label("Сдвиг (плюсуется к значению, который содержится в источнике данных):");
            st.setWrapText(true);
            st.setMaxWidth(350);
            TextField s = new TextField(String.valueOf(indexOfs));
            s.textProperty().addListener((observable, oldValue, newValue) -> {
                Platform.runLater(() -> {
                    if (!newValue.matches("\\d*")) {
                        s.setText(newValue.replaceAll("[^\\d]", ""));
                    }
                    if (s.getText().equals("")) {
                        s.setText("0");
                    }
                    // Same scheme as the index field with an upper bound of 255. For example,
                    // "300" gives min(300, 256) = 256, which is then clamped to 255 and written
                    // back as "255".
                    indexOfs = new BigInteger(s.getText()).min(BigInteger.valueOf(256)).intValue();
                    if (indexOfs > 255) {
                        indexOfs = 255;
                        s.setText("255");
                    }
                });
            });

            // The handler stores the checkbox state in on and disables every index control when
            // the box is cleared. It is also invoked once directly with a null event right after
            // creation, so the controls' enabled state matches the stored flag when the window
            // opens.
            onOff.setOnAction(event -> {
                boolean d = !onOff.isSelected();
                on = !d;
                itt.setDisable(d);
                it.setDisable(d);
                iidt.setDisable(d);
                iid.setDisable(d);
                st.setDisable(d);
                s.setDisable(d);
            });

            // Имуляция нажатия
            onOff.getOnAction().handle(null);

            nodeList.add(onOff);
            nodeList.add(itt);
            nodeList.add(it);
            nodeList.add(iidt);
            nodeList.add(iid);
            nodeList.add(st);
            nodeList.add(s);
        }

        /**
         * Adds a checkbox that mirrors durationItemInRNUM and updates the field immediately on
         * each click.
         */
        private void durationItemInRNUM(List<Node> nodeList) {
            CheckBox durationItemInRNUM = new CheckBox("Длительность: RNUM вместо EECONST");
            durationItemInRNUM.setSelected(this.durationItemInRNUM);
            durationItemInRNUM.setOnAction(event -> this.durationItemInRNUM = durationItemInRNUM.isSelected());
            nodeList.add(durationItemInRNUM);
        }

        public void setDataBinding(DataBinding dataBinding) {
            this.dataBinding = dataBinding;
        }

        public boolean isDurationItemInRNUM() {
            return durationItemInRNUM;
        }
    }

    /**
     * All properties are transient because JavaFX properties are not serializable; writeObject and
     * readObject store and rebuild their values by hand.
     */
    private transient ObjectProperty<Datasource>                datasource;
    private transient IntegerProperty                           itemIndex;
    private transient ObjectProperty<Format>                    format;
    private transient IntegerProperty                           durationItem;

    private transient ObjectProperty<Font>                      defaultFont;
    /**
     * Derived from the datasource and never stored; it is rebuilt from
     * Format.getAvailableFormatsForDatasource after reading and on every datasource change.
     */
    private transient ObservableList<Format>                    avaliableFormats;
    private transient ObjectProperty<MatrixDriverColor>         foregroundColor;
    private transient ObjectProperty<MatrixDriverColor>         backgroundColor;
    private transient ObjectProperty<FontMultiplier>            fontMultiplier;
    private transient ObjectProperty<SettingDataBinding>        settingDataBinding;

    /**
     * Shared by every instance and used only as the owner window for the settings dialogs.
     */
    public transient static BorderPane mainPane;



    /**
     * Defaults to a TRANSIENT_INT source at item 0 with INT_LEFT format, font FNT8M, white on
     * black, and x1 size.
     */
    public DataBinding() {
        datasource = new SimpleObjectProperty<>(Datasource.TRANSIENT_INT);
        itemIndex = new SimpleIntegerProperty(0);
        format = new SimpleObjectProperty<Format>(Format.INT_LEFT);
        durationItem = new SimpleIntegerProperty(0);

        defaultFont = new SimpleObjectProperty<>(Font.FNT8M);
        avaliableFormats = FXCollections.observableArrayList(Format.getAvailableFormatsForDatasource(datasource.get()));

        backgroundColor = new SimpleObjectProperty<>(MatrixDriverColor.BLACK);
        foregroundColor = new SimpleObjectProperty<>(MatrixDriverColor.WHITE);
        fontMultiplier = new SimpleObjectProperty<>(FontMultiplier.FONT_MULTIPLIER_X1);
        settingDataBinding = new SimpleObjectProperty<>(new SettingDataBinding(this));

        // Must run after every property exists, because the listeners read avaliableFormats,
        // format and settingDataBinding.
        setDatasourceChangeListener();
    }

    /**
     * Copies current values into new property objects, so the copy shares no bindings or listeners
     * with the source. The extra settings are copied field by field with this object as their
     * owner.
     */
    public DataBinding(DataBinding o) {
        datasource = new SimpleObjectProperty<>(o.datasource.get());
        itemIndex = new SimpleIntegerProperty(o.itemIndex.get());
        format = new SimpleObjectProperty<>(o.format.get());
        durationItem = new SimpleIntegerProperty(o.durationItem.get());

        defaultFont = new SimpleObjectProperty<>(o.defaultFont.get());
        avaliableFormats = FXCollections.observableArrayList(o.avaliableFormats);

        backgroundColor = new SimpleObjectProperty<>(o.backgroundColor.get());
        foregroundColor = new SimpleObjectProperty<>(o.foregroundColor.get());
        fontMultiplier = new SimpleObjectProperty<>(o.fontMultiplier.get());
        // If the source holds the settings property but its value is null, copySetting returns
        // null and the copy also has null settings.
        if(o.settingDataBinding != null ) {
            settingDataBinding = new SimpleObjectProperty<>(copySetting(o.settingDataBinding.get()));
        } else {
            settingDataBinding = new SimpleObjectProperty<>(new SettingDataBinding(this));
        }

        setDatasourceChangeListener();
    }

    private SettingDataBinding copySetting(SettingDataBinding src) {
        if (src == null) {
            return null;
        }
        SettingDataBinding s = new SettingDataBinding(this);
        s.on = src.on;
        s.durationItemInRNUM = src.durationItemInRNUM;
        s.indexVal = src.indexVal;
        s.indexOfs = src.indexOfs;
        s.indexType = src.indexType;
        return s;
    }



    /**
     * Unlike the default constructor, the foreground colour here is red.
     */
    public DataBinding(Datasource source, int itemIndex, Format format, int durationIndex) {
        datasource = new SimpleObjectProperty<>(source);
        this.itemIndex = new SimpleIntegerProperty(itemIndex);
        this.format = new SimpleObjectProperty<>(format);
        durationItem = new SimpleIntegerProperty(durationIndex);

        defaultFont = new SimpleObjectProperty<>(Font.FNT8M);
        avaliableFormats = FXCollections.observableArrayList(Format.getAvailableFormatsForDatasource(datasource.get()));

        backgroundColor = new SimpleObjectProperty<>(MatrixDriverColor.BLACK);
        foregroundColor = new SimpleObjectProperty<>(MatrixDriverColor.RED);
        fontMultiplier = new SimpleObjectProperty<>(FontMultiplier.FONT_MULTIPLIER_X1);
        settingDataBinding = new SimpleObjectProperty<>(new SettingDataBinding(this));


        setDatasourceChangeListener();
    }

    public Datasource getDatasource() {
        return datasource.get();
    }

    /**
     * Rebuilds the format list before setting the value. The change listener fires only when the
     * datasource actually changes; it then rebuilds the list again and resets the format to the
     * first entry. Setting the same datasource again leaves the format unchanged.
     */
    public void setDatasource(Datasource datasource) {
        avaliableFormats.clear();
        avaliableFormats.addAll(Format.getAvailableFormatsForDatasource(datasource));
        this.datasource.set(datasource);
    }

    public ObjectProperty<Datasource> datasourceProperty() {
        return datasource;
    }

    public int getItemIndex() {
        return itemIndex.get();
    }

    public void setItemIndex(int itemIndex) {
        this.itemIndex.set(itemIndex);
    }

    public IntegerProperty itemIndexProperty() {
        return itemIndex;
    }

    public Format getFormat() {
        return format.get();
    }

    public void setFormat(Format format) {
        this.format.set(format);
    }

    public Font getDefaultFont() {
        return defaultFont.get();
    }

    public void setDefaultFont(Font f) {
        this.defaultFont.set(f);
    }

    public ObjectProperty<Format> formatProperty() {
        return format;
    }

    public int getDurationItem() {
        return durationItem.get();
    }

    public void setDurationItem(int durationItem) {
        this.durationItem.set(durationItem);
    }

    public IntegerProperty durationItemProperty() {
        return durationItem;
    }

    public ObjectProperty<Font> defaultFontProperty() {
        return defaultFont;
    }

    /**
     * Returns a read-only live view, so callers see later rebuilds of the list but cannot change
     * it themselves.
     */
    public ObservableList<Format> getAvalableFormats() {
        return FXCollections.unmodifiableObservableList(avaliableFormats);
    }

    public MatrixDriverColor getForegroundColor() {
        return foregroundColor.get();
    }

    public void setForegroundColor(MatrixDriverColor foregroundColor) {
        this.foregroundColor.set(foregroundColor);
    }

    public MatrixDriverColor getBackgroundColor() {
        return backgroundColor.get();
    }

    public void setBackgroundColor(MatrixDriverColor backgroundColor) {
        this.backgroundColor.set(backgroundColor);
    }

    public FontMultiplier getFontMultiplier() {
        return fontMultiplier.get();
    }

    public void setFontMultiplier(FontMultiplier fontMultiplier) {
        this.fontMultiplier.set(fontMultiplier);
    }

    public SettingDataBinding getSettingDataBinding() {
        return settingDataBinding.get();
    }

    public void setSettingDataBinding(SettingDataBinding settingDataBinding) {
        this.settingDataBinding.set(settingDataBinding);
    }

    /**
     * Reattaches this object as the settings' owner before building the button, which covers
     * settings that were just deserialized or assigned through setSettingDataBinding.
     */
    public Button getSettings() {
        settingDataBinding.get().setDataBinding(this);
        return settingDataBinding.get().getButton();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Writer
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes eight ints after the default data, in this order: datasource id, item index,
        // format id, duration item, font id, multiplier id, background colour id, foreground
        // colour id. The settings object follows them. readObject must read in exactly this order.
        out.defaultWriteObject();

        out.writeInt(datasource.get().getId());

        out.writeInt(itemIndex.get());
        out.writeInt(format.get().getId());
        out.writeInt(durationItem.get());

        out.writeInt(defaultFont.get().getId());
        out.writeInt(fontMultiplier.get().getId());
        out.writeInt(backgroundColor.get().getColorId());
        out.writeInt(foregroundColor.get().getColorId());

        // для версии 65
        out.writeObject(settingDataBinding.get());
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Reader
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reads the ints in writeObject's order. Which optional parts are present depends on the
        // static BoardConfiguration.verReadFile, so that value must be set for the file being read
        // before deserialization starts. An unknown datasource id throws ClassNotFoundException
        // out of this method.
        in.defaultReadObject();

        datasource = new SimpleObjectProperty<>(Datasource.getById(in.readInt()));

        itemIndex = new SimpleIntegerProperty(in.readInt());
        format = new SimpleObjectProperty<>(Format.getById(in.readInt()));
        durationItem = new SimpleIntegerProperty(in.readInt());

        defaultFont = new SimpleObjectProperty<>(Font.fromId(in.readInt()));
        // The size multiplier exists only in files newer than version 42; older files get x1.
        if (BoardConfiguration.verReadFile > 42) {
            fontMultiplier = new SimpleObjectProperty<>(FontMultiplier.getById(in.readInt()));
        } else {
            fontMultiplier = new SimpleObjectProperty<>(FontMultiplier.FONT_MULTIPLIER_X1);
        }
        // The format list is not stored, so it is rebuilt from the restored datasource.
        avaliableFormats = FXCollections.observableArrayList(Format.getAvailableFormatsForDatasource(datasource.get()));

        // Цвета не записаны в версиях 34, 40 и 41 (кроме модификаций версии 41)
        boolean fl41subv = BoardConfiguration.verReadFile == 41 & BoardConfiguration.verReadFileMod != 0;
        // Colours are read unless the version is 34, 40 or plain 41. For example, version 41 with
        // modification 0 gets the black/red defaults, while version 41 with modification 2 reads
        // both colour ints. The non-short-circuit & and | give the same result as && and || here.
        if ((BoardConfiguration.verReadFile != 40 & BoardConfiguration.verReadFile != 41 & BoardConfiguration.verReadFile != 34)
                | fl41subv) {
            backgroundColor = new SimpleObjectProperty<>(MatrixDriverColor.getById(in.readInt()));
            foregroundColor = new SimpleObjectProperty<>(MatrixDriverColor.getById(in.readInt()));
        } else {
            backgroundColor = new SimpleObjectProperty<>(MatrixDriverColor.BLACK);
            foregroundColor = new SimpleObjectProperty<>(MatrixDriverColor.RED);
        }

        // для версии 65
        if (BoardConfiguration.verReadFile >= 65) {
            // Files older than version 65 have no settings object, so a fresh one with all options
            // off is created instead.
            settingDataBinding = new SimpleObjectProperty<>((SettingDataBinding) in.readObject());
        } else {
            settingDataBinding = new SimpleObjectProperty<>(new SettingDataBinding(this));
        }
        // Must run last, because the properties were replaced with new objects during reading and
        // any earlier listeners would be on the old instances.
        setDatasourceChangeListener();
    }

    /**
     * Attaches two listeners to the datasource property. The first one requires the format list
     * for the new source to have at least one entry, or get(0) throws IndexOutOfBoundsException.
     * The second one refreshes the settings button handler.
     */
    private void setDatasourceChangeListener() {
        datasource.addListener(
                (src, oldValue, newValue) -> {
                    avaliableFormats.clear();
                    avaliableFormats.addAll(Format.getAvailableFormatsForDatasource(newValue));
                    // Resets the format to the first one allowed for the new source, so a format
                    // left over from the old source is not kept.
                    format.set(avaliableFormats.get(0));
                });
        datasource.addListener((observable, oldValue, newValue) -> {
            settingDataBinding.get().getButton();
        });
    }

    @Override
    public String toString() {
        // Leaves out the font and the extra settings.
        return "DataBinding{" +
                "datasource=" + datasource.get() +
                ", itemIndex=" + itemIndex.get() +
                ", format=" + format.get() +
                ", durationItem=" + durationItem.get() +
                ", backgroundColor=" + backgroundColor.get() +
                ", foregroundColor=" + foregroundColor.get() +
                ", fontMultiplier=" + fontMultiplier.get() +
                '}';
    }
}

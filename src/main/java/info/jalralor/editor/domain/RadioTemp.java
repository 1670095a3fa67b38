/*
 * Stores polling records for devices that report temperature, signal and status, grouped in lists
 * keyed by board mode, and turns them into binary configuration entries. createItem files a record
 * under MODE_ALL, and the mode choice box moves a record between lists. Records keep transient
 * links to their mode and configuration, which getAllItems refills from the map. It must run
 * before the record's controls or removeItems are used on records loaded from a file. The controls
 * write edits straight into the fields that export reads.
 */
package info.jalralor.editor.domain;

import info.jalralor.editor.ui.ConfigEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.TextField;

public class RadioTemp implements Serializable {

    Map<BoardMode, List<RadioTempVariables>> modeRadioTempVariablesMap = new HashMap<>();

    /**
     * Emits the mode-specific records first. Each gets the position of its mode in conf.getModes()
     * as its mode number, so the first mode is 0. The MODE_ALL records follow with mode 255, and
     * modes without a list are skipped.
     */
    public static void setForBinaryConfExportHelper(List<ConfigEntry> entries, BoardConfiguration conf) {
        RadioTemp rt = conf.getRadioTemp();
        for (int i = 0; i < conf.getModes().size(); i++) {

            List<RadioTempVariables> rtvList = rt.modeRadioTempVariablesMap.get(conf.getModes().get(i));

            if (rtvList != null) {
                for (RadioTempVariables rtv : rtvList) {
                    setForBinaryConfExportHelperSupport(entries, rtv, i);
                }
            }
        }

        List<RadioTempVariables> rtvList = rt.modeRadioTempVariablesMap.get(BoardConfiguration.MODE_ALL);
        if (rtvList != null) {
            for (RadioTempVariables rtv : rtvList) {
                setForBinaryConfExportHelperSupport(entries, rtv, 255);
            }
        }
    }

    @SuppressWarnings("Duplicates")
    private static void setForBinaryConfExportHelperSupport(List<ConfigEntry> entries, RadioTempVariables rtv, int mode) {
        ConfigEntry ce = new ConfigEntry(rtv);

        ce.setMode(mode);

        ce.setDriver(107);
        ce.setId(rtv.radio_temp_addr);
        ce.setDynamic(rtv.radio_temp_rstrs_temp);
        ce.setSource(rtv.radio_temp_rstrs_rssi);
        ce.setFormat(rtv.radio_temp_rstrs_status);

        ce.setX(rtv.radio_temp_br);
        ce.setY(rtv.radio_temp_period);

        entries.add(ce);

    }

    /**
     * Restores each record's transient mode and configuration from its map key, then returns all
     * records in one new list. The order across modes follows HashMap iteration.
     */
    public ObservableList<RadioTempVariables> getAllItems(BoardConfiguration bc) {
        ObservableList<RadioTempVariables> list = FXCollections.observableArrayList();

        for (BoardMode bm : modeRadioTempVariablesMap.keySet()) {

            for (RadioTempVariables rtv : modeRadioTempVariablesMap.get(bm)) {
                rtv.boardMode = bm;
                rtv.bc = bc;
            }
            list.addAll(modeRadioTempVariablesMap.get(bm));
        }

        return list;
    }

    public RadioTempVariables createItem(BoardConfiguration bc) {

        RadioTempVariables rtv = new RadioTempVariables();
        rtv.boardMode = BoardConfiguration.MODE_ALL;
        rtv.bc = bc;

        if (modeRadioTempVariablesMap.get(rtv.boardMode) == null) {
            List<RadioTempVariables> list = new ArrayList<>();
            list.add(rtv);
            modeRadioTempVariablesMap.put(rtv.boardMode, list);
        } else {
            modeRadioTempVariablesMap.get(rtv.boardMode).add(rtv);
        }

        return rtv;
    }


    /**
     * Each record's mode must be set and its mode list must exist; otherwise the lookup gives null
     * and the removal throws.
     */
    public void removeItems(List<RadioTempVariables> rItem) {
        for (RadioTempVariables rtv : rItem) {
            modeRadioTempVariablesMap.get(rtv.boardMode).remove(rtv);
        }
    }


    @SuppressWarnings("Duplicates")
    public static class RadioTempVariables implements Serializable {

        private transient BoardMode boardMode;
        private transient BoardConfiguration bc;

        int radio_temp_addr;        // Адрес опрашиваемого девайса
        int radio_temp_rstrs_temp;  // В какую переменную сохранить температуру.
        int radio_temp_rstrs_rssi;  // В какую переменную сохранить Signal
        int radio_temp_rstrs_status;// В какую переменную сохранить Status
        /**
         * Holds 4 times the speed step, so the default of 4 means step 1, shown as 2400 бит/с.
         */
        int radio_temp_br = 4;      // Скорость обмена
        int radio_temp_period;      // Период опроса

        public ChoiceBox<BoardMode> getMode() {
            ChoiceBox<BoardMode> choiceBox = new ChoiceBox<>();
            choiceBox.getItems().addAll(bc.getModes());
            choiceBox.getItems().add(BoardConfiguration.MODE_ALL);
            choiceBox.getSelectionModel().select(boardMode);

            choiceBox.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
                // Moves this record from the old mode's list to the new one, creating the new list
                // on first use.
                BoardMode old = boardMode;
                boardMode = choiceBox.getItems().get(newValue.intValue());

                bc.getRadioTemp().modeRadioTempVariablesMap.get(old).remove(this);
                if (bc.getRadioTemp().modeRadioTempVariablesMap.get(boardMode) == null) {
                    List<RadioTempVariables> list = new ArrayList<>();
                    list.add(this);
                    bc.getRadioTemp().modeRadioTempVariablesMap.put(boardMode, list);
                } else {
                    bc.getRadioTemp().modeRadioTempVariablesMap.get(boardMode).add(this);
                }

            });
            return choiceBox;
        }

        public ChoiceBox<String> getSpeed() {
            ChoiceBox<String> speed = new ChoiceBox<>();

            // Offers 63 speeds from 2400 to 151200 bit/s, where option index i stands for (i + 1)
            // * 2400.
            for (int i = 1; i < 64; i++) {
                speed.getItems().add((2400 * i) + " бит/с");
            }

            // For example, code 12 gives 12 / 4 - 1 = 2, the 7200 bit/s option. Picking that
            // option writes (2 + 1) * 4 = 12 back.
            speed.getSelectionModel().select((radio_temp_br / 4) - 1);
            speed.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> radio_temp_br = (1 + speed.getSelectionModel().getSelectedIndex()) * 4);
            return speed;
        }

        public TextField getAddress() {
            TextField textField = new TextField(String.valueOf(radio_temp_addr));
            // The address is capped at 255; the poll period below allows up to 65535.
            textField.textProperty().addListener((observable, oldValue, newValue) -> radio_temp_addr = setText(textField, newValue, 255));
            return textField;
        }

        public TextField getPoll() {
            TextField textField = new TextField(String.valueOf(radio_temp_period));
            textField.textProperty().addListener((observable, oldValue, newValue) -> radio_temp_period = setText(textField, newValue, 65535));
            return textField;
        }

        public TextField getTemp() {
            TextField textField = new TextField(String.valueOf(radio_temp_rstrs_temp));
            textField.textProperty().addListener((observable, oldValue, newValue) -> radio_temp_rstrs_temp = setText(textField, newValue, 255));
            return textField;
        }

        public TextField getSig() {
            TextField textField = new TextField(String.valueOf(radio_temp_rstrs_rssi));
            textField.textProperty().addListener((observable, oldValue, newValue) -> radio_temp_rstrs_rssi = setText(textField, newValue, 255));
            return textField;
        }

        public TextField getStatus() {
            TextField textField = new TextField(String.valueOf(radio_temp_rstrs_status));
            textField.textProperty().addListener((observable, oldValue, newValue) -> radio_temp_rstrs_status = setText(textField, newValue, 255));
            return textField;
        }

        /**
         * Stripping non-digits or filling in "0" changes the text and fires the listener again.
         * For that reason the parse reads the field's current text rather than newValue. With
         * maxInt 255, "3a0" becomes 30, an empty field shows "0", and "300" is replaced by "255".
         */
        private int setText(TextField text, String newValue, int maxInt) {
            if (!newValue.matches("\\d*")) {
                text.setText(newValue.replaceAll("[^\\d]", ""));
            }

            if (newValue.equals("")) {
                text.setText("0");
            }

            int num = Integer.parseInt(text.getText());
            if (num > maxInt) {
                text.setText(String.valueOf(maxInt));
                num = maxInt;
            }

            return num;
        }
    }
}

/*
 * Drives one attack-time board panel: the constructor subscribes to the board's ABData properties
 * (timer text, siren, main-timer sync) and copies each change into the controls on the FX thread.
 * The controls exist only between load() and clear(), so every pushed update checks for null
 * first. setOther must link the two boards before load() runs, because the device combo listener
 * and launchSiren both read the other board. setDevices refills the combo, restores the earlier
 * device by MAC and writes the chosen device back into the data's device property; the timer,
 * custom-seconds and siren buttons call into ABTimer and ABData.
 */
package com.jalralor.stadiumboard.app.ui.additionals.attackboard;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.util.exceptions.EX;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.core.game.ABTimer;
import com.jalralor.stadiumboard.core.settings.ABData;
import com.jalralor.stadiumboard.core.utils.TeamType;
import com.jfoenix.controls.JFXToggleNode;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Блок табло времени атаки. Для каждого табло создаётся отдельно.
 *
 * @apiNote Флаг синхронного управления (syncAll) передаётся только левому табло.
 *     Если он включён, сирена запускается сразу на обоих табло,
 *     иначе каждое табло управляется независимо.
 */
@SuppressWarnings("all")
public final class AttackBoard {
    /**
     * Settings and observable state of this board; timer and device are read from it once in the
     * constructor and share its state.
     */
    private final ABData data;
    private final ABTimer timer;
    private final ValueProperty<Device> device;
    private final TeamType type;

    /**
     * May be null, and launchSiren treats null the same as false.
     */
    private final ValueProperty<Boolean> syncAll; //синхронное управление обоими

    protected VBox root;

    // кнопки запуска таймера
    protected HBox buttonsContainer;
    protected HBox customSecBox;

    protected ComboBox<Device> devices;

    protected Button sec14, sec24, customSecBut;
    protected Label time;

    // переключатели сирены и синхронизации времени
    protected JFXToggleNode siren, syncTime;

    private TextField customSec;
    /**
     * The paired board, set by setOther; the combo listener and launchSiren with syncAll on both
     * dereference it, so it must be set first.
     */
    private AttackBoard other;

    private HBox sirenBox;
    private Button sirenBut;

    /**
     * Seconds from the last successful parse of customSec; launchCustomTimer's second callback
     * reads it and then resets it to null, so a stored value is used at most once there.
     */
    private Integer lastCustomSec = null;

    protected AttackBoard(TeamType type, ABData data, ValueProperty<Boolean> syncAll) {
        this.type = type;
        this.timer = data.getTimer();
        this.data = data;
        this.syncAll = syncAll;

        this.device = data.deviceValueProperty();

        // Changes are posted with Platform.runLater so controls are touched on the FX thread; the
        // null checks skip updates while the controls are not built, before load() or after
        // clear().
        this.data.textTimer.addListener(timeStr -> Platform.runLater(() -> {
            if (time != null) {
                time.setText(timeStr);
            }
        }));
        this.data.siren.addListener(isTrue -> Platform.runLater(() -> {
            if (siren != null) {
                siren.setSelected(isTrue);
            }
        }));
        this.data.syncMainTimer.addListener(isVisible -> Platform.runLater(() -> {
            if (syncTime != null) {
                syncTime.setSelected(isVisible);
            }
        }));
    }

    protected void setOther(AttackBoard other) {
        this.other = other;
    }

    /**
     * Создание кнопки.
     * @param time секунды, которые появятся в тексте.
     * @param style  стиль, определяющий скруглённость угла.
     * @return готовая кнопочка с событиями
     */
    private Button createButton(int time, String style) {
        // The seconds value becomes the button text, e.g. 14 gives "14", and the same value is
        // captured by the action below.
        Button button = JavaFX.createUnfocusButton(time + "");
        button.getStyleClass().add(style);

        button.setPrefWidth(55);
        // действие по нажатию
        button.setOnAction(e -> {
            // Uses the one-argument runTimer overload, unlike the custom field, which passes false
            // as a second argument.
            timer.runTimer(time);
        });

        return button;
    }

    public void load() {

        // табло
        time = new Label(this.data.textTimer.get());
        time.setMaxWidth(Double.MAX_VALUE);
        time.setPrefHeight(31);
        time.setAlignment(Pos.CENTER);
        time.getStyleClass().addAll("attack-board-time", "background-two", "right-bg-radius");

        // все подключеные устройтва
        devices = new ComboBox<>();
        devices.setStyle("-fx-font-size: 11;");
        devices.setMaxWidth(Double.MAX_VALUE);

        /*
            По нажатию на ячейку проверяем, чтобы выбранная ячейка не была такой же как у другого табло.
            Если совпадает, выбор у другого табло сбрасывается.
         */
        devices.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) -> {
            if (newVal != null) {
                if (!other.devices.getSelectionModel().isEmpty()) {
                    MACAddress otherMac = other.devices.getSelectionModel().getSelectedItem().getMac();
                    MACAddress newMac = newVal.getMac();
                    // hashCode is compared first as a cheap filter; equals decides the match.
                    if (otherMac.hashCode() == newMac.hashCode() && otherMac.equals(newMac)) {
                        Platform.runLater(() -> {
                            // Clearing the other board's selection fires its own listener with
                            // null, which also sets its device property to null.
                            other.devices.getSelectionModel().clearSelection();
                            other.time.setText("0");
                        });
                    }
                }
            }
            else {
                // Устройство не выбрано: сбрасываем отображение этого табло
                time.setText("0");
                // setSelected only changes the toggles; their onAction handlers, which write to
                // data, are not fired, so data.siren and data.syncMainTimer keep their values.
                siren.setSelected(false);
                syncTime.setSelected(false);
            }

            // Runs for both branches, so deselection stores null as this board's device.
            this.device.set(newVal);
        });

        // кнопки запуска таймера на 14 и 24 секунды
        sec14 = createButton(14, "left-top-bg-radius");
        sec24 = createButton(24, "no-bg-radius");

        buttonsContainer = new HBox(sec14, sec24, time);
        // The time label takes all width left after the two fixed 55-pixel buttons.
        HBox.setHgrow(time, Priority.ALWAYS);
        Insets borderLeftInsets = new Insets(0, 0, 0, 1);
        HBox.setMargin(sec24, borderLeftInsets);

        /*
            customSecBox содержит в себе один textfield и одну кнопку, они относятся к
            пользовательским секундам Для секунд введённых пользователем.
         */
        customSec = new TextField("14");
        customSec.setFocusTraversable(false);
        JavaFX.numListenerTextField(customSec);

        customSec.getStyleClass().add("left-bottom-bg-radius");
        customSec.setOnAction(e -> launchCustomTimer());  // при нажатии Enter запускает таймер

        customSec.setStyle("-fx-border-radius: 0 0 0 5");

        // textfield ввода секунд. При нажатии '-' фокус переходит на контейнер
        customSec.setOnKeyPressed(e -> {
            // Both the keypad and the main-row minus keys move focus to the container, so the
            // field loses focus.
            if (e.getCode() == KeyCode.SUBTRACT || e.getCode() == KeyCode.MINUS) {
                customSecBox.requestFocus();
            }
        });

        // кнопка для запуска тайма введёнными секундами
        customSecBut = JavaFX.createUnfocusButton("Пуск");
        customSecBut.getStyleClass().add("right-bg-radius");
        customSecBut.setMinWidth(48);
        customSecBut.setPrefWidth(48);
        customSecBut.setOnAction(e -> launchCustomTimer());  // по нажатию запускает таймер

        customSecBox = new HBox(customSec, customSecBut);
        VBox.setMargin(customSecBox, new Insets(1, 0, 0, 0));

        // Включить/выключить сирену
        siren = createToggleButton("Сирена");
        // Initial state is read from data here; later changes arrive through the constructor's
        // listener.
        siren.setSelected(data.siren.get());
        siren.setOnAction(e -> {
            data.siren.set(siren.isSelected());
        });
        siren.getStyleClass().add("left-bg-radius");

        // кнопка для запуска сирены
        sirenBut = JavaFX.createUnfocusButton("Пуск");
        sirenBut.setOnAction(e -> launchSiren());
        sirenBut.getStyleClass().add("right-bg-radius");
        sirenBut.setMinWidth(48);
        sirenBut.setPrefWidth(48);

        HBox.setHgrow(siren, Priority.ALWAYS);
        sirenBox = new HBox(siren, sirenBut);
        VBox.setMargin(sirenBox, new Insets(5, 0, 0, 0));

        syncTime = createToggleButton("Синхронизация времени");
        syncTime.setStyle("-fx-font-size:0.85em;");
        syncTime.setSelected(data.syncMainTimer.get());
        syncTime.setOnAction(e -> {
            data.syncMainTimer.set(syncTime.isSelected());
        });

        // Top to bottom: device combo, fixed-time buttons with time, custom seconds, siren, sync
        // toggle.
        root = new VBox(devices, buttonsContainer, customSecBox, sirenBox, syncTime);

        Insets top5 = new Insets(5, 0, 0, 0);
        VBox.setMargin(buttonsContainer, top5);
        VBox.setMargin(siren, top5);
        VBox.setMargin(syncTime, top5);

        // чтобы ширину задавал контейнер
        root.setPrefWidth(-1);
        root.setMaxWidth(Double.MAX_VALUE);
    }

    /**
     * Создание переключающей кнопки.
     * @param text текст внутри.
     * @return готовое решение.
     */
    private JFXToggleNode createToggleButton(String text) {
        JFXToggleNode toggle = new JFXToggleNode(text);
        toggle.setMaxWidth(Double.MAX_VALUE);
        toggle.getStyleClass().add("team_toggle");
        toggle.setPrefHeight(30);

        return toggle;
    }

    /**
     * Drops all control references; the constructor listeners then see null and skip. load() must
     * run again before setDevices, bindSyncAll or setCustomTimer, which dereference these fields.
     */
    public void clear() {
        root = null;
        buttonsContainer = null;
        devices = null;
        sec14 = null;
        sec24 = null;
        time = null;
        siren = null;
        syncTime = null;
        customSec = null;
        customSecBut = null;
        customSecBox = null;
        sirenBox = null;
        sirenBut = null;
    }

    /**
     * Изменить список устройств.
     * @param devices новые устройства.
     */
    public void setDevices(final List<Device> devices) {
        // The timer is reset to zero before the device list changes.
        data.getTimer().setTime(0);
        // Read before clearSelection, because clearing fires the combo listener, which writes null
        // into the device property.
        final Device previous = data.deviceValueProperty().isEmpty() ? null : data.deviceValueProperty().get();
        if (!this.devices.getSelectionModel().isEmpty()) {
            this.devices.getSelectionModel().clearSelection();
        }

        // With an empty list only the items are removed and nothing is selected.
        if (!devices.isEmpty()) {
            this.devices.setItems(FXCollections.observableList(devices));

            Device selection = null;

            // Нужно для того, чтобы выбрать то, что было выбрано ранее.
            if (previous != null) {
                MACAddress oldMac = previous.getMac();
                for (Device device : devices) {
                    MACAddress mac = device.getMac();
                    if (mac.hashCode() == oldMac.hashCode() && mac.equals(oldMac)) {
                        selection = device;
                        break;
                    }
                }
            }

            // With no remembered device, LEFT takes index 0 and RIGHT index 1, but only when there
            // are at least two devices. Example: [A, B, C] gives left A and right B; with only
            // [A], right stays empty.
            if (selection == null) {
                if (type == TeamType.LEFT) this.devices.getSelectionModel().selectFirst();
                else if (devices.size() > 1) this.devices.getSelectionModel().select(1);
            }
            else {
                this.devices.getSelectionModel().select(selection);
            }
        } else this.devices.getItems().clear();
    }

    /**
     * The four control rows are visible only while the property is false, so ticking it hides
     * them.
     */
    public void bindSyncAll(BooleanProperty selectedProperty) {
        buttonsContainer.visibleProperty().bind(selectedProperty.not());
        sirenBox.visibleProperty().bind(selectedProperty.not());
        syncTime.visibleProperty().bind(selectedProperty.not());
        customSecBox.visibleProperty().bind(selectedProperty.not());
    }

    /**
     * Устновить пользователське кастомное время.
     * @param timer устанавливаемое значение.
     * @see #customSec
     */
    public void setCustomTimer(final int timer) {
        // Only sets the text; nothing is launched.
        customSec.setText(String.valueOf(timer));
    }

    public void launchCustomTimer() {
        EX.exception(() -> {
            // Integer.parseInt throws NumberFormatException on empty or non-numeric text, e.g.
            // pressing again after the field was emptied, and lastCustomSec then keeps its earlier
            // value.
            lastCustomSec = Integer.parseInt(customSec.getText());
            timer.runTimer(lastCustomSec, false);
        }, () -> {
            if (lastCustomSec != null) {
                timer.runTimer(lastCustomSec);  // просто включит таймер
                lastCustomSec = null;
            }
        });
        // Posted on every call, so after a launch attempt the field is left empty.
        Platform.runLater(() -> customSec.setText(""));
    }

    /**
     * Подробности см. @apiNote строчке документации класса.
     */
    public void launchSiren() {
        // Both branches fire this board's siren; with syncAll set, the paired board's siren fires
        // too.
        if (syncAll == null || !syncAll.get()) {
            data.launchSiren();
        } else {
            data.launchSiren();
            other.data.launchSiren();
        }
    }
}

/*
 * Builds and drives the timeout panel: a label mirroring the shared timeout timer text, a siren
 * checkbox, a Stop button and a 1–7 minute selector. The constructor subscribes to shared ValuesSB
 * properties before any widget exists, so the listeners check for null widgets and post UI changes
 * through Platform.runLater. loadFX creates the widgets once and clearFX drops them. A team
 * timeout accepted by sendTimeoutTeam starts the timeout timer with the selected minutes and
 * pauses the main timer, while Stop sends a paused timer and clears the run flag.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.udp.packetcomponents.TimeType;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerData;
import com.jalralor.netservice.udp.packetcomponents.TimerState;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.game.StandardTimer;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.TimerShortState;
import com.jalralor.stadiumboard.core.settings.ValuesSB;
import com.jalralor.stadiumboard.core.utils.TeamType;
import com.jfoenix.controls.JFXCheckBox;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public final class TimeoutControlBlock extends Block {

    /**
     * Resolved once when the class loads, so the SBFactory service must be registered first;
     * actions only gets a value after SBFactory.initialize.
     */
    private final static SBFactory sb = Services.get(SBFactory.class);
    private final static ReadOnlyValueProperty<BoardActions> actions = sb.getActions();

    /**
     * Serializes loadFX, clearFX and getRoot; the property listeners do not take it.
     */
    private final Object lock = new Object();

    private final ValueProperty<String> timeoutTimerText;
    private final ReadOnlyValueProperty<Boolean> isUpdate;
    protected final ValueProperty<Boolean> startStop;
    private final StandardTimer timer;
    private final ValuesSB values = sb.getValues();

    private VBox vertical;
    private HBox boxOne, boxTwo;
    private Label time;
    private Button stopBut;
    private JFXCheckBox siren;
    private ComboBox<String> timeContainer;

    public TimeoutControlBlock() {
        isUpdate = sb.getSettings().isUpdate;
        timeoutTimerText = values.timeoutTimerText;
        // May fire before loadFX or after clearFX, hence the null check on time.
        values.timeoutTimerText.addListener(text -> Platform.runLater(() -> {
            if (time != null) {
                time.setText(text);
            }
        }));
        startStop = values.timeoutTimerStartStop;
        // While running, the minute selector is locked and Stop is enabled; when stopped, the
        // reverse.
        values.timeoutTimerStartStop.addListener(running -> {
            Platform.runLater(() -> {
                if (timeContainer != null && stopBut != null) {
                    timeContainer.setDisable(running);
                    stopBut.setDisable(!running);
                }
            });
            // Skipped during an update. With "3 мин" selected the index is 2, so on stop the label
            // resets to "3:00"; with no selection the index is -1 and the label shows "0:00".
            if (!isUpdate.get() && timeContainer != null) {
                //timeContainer может оказаться пустым
                int time = timeContainer.getSelectionModel().getSelectedIndex() + 1;
                if (!running) {
                    Platform.runLater(() -> {
                        if (this.time != null) {
                            this.time.setText(time + ":00");
                        }
                    });
                }
            }
        });
        timer = sb.getTimerTimeout();
    }

    /**
     * Returns early during an update. Only when BoardActions accepts the request and at least one
     * flag is set does it start the timeout timer and clear mainTimerStartStop; all flags false
     * still sends the request but starts nothing.
     */
    protected void sendTimeoutTeam(boolean one, boolean two, boolean three, TeamType team) {
        if (isUpdate.get()) {
            return;
        }
        boolean isSend = actions.get().setTimeoutsTeam(one, two, three, team);
        if (isSend) {
            if (one || two || three) {
                sendTimer();
                if (values.mainTimerStartStop.get()) {
                    values.mainTimerStartStop.set(false);
                }
            }
        }
    }

    /**
     * Needs loadFX to have run, since it reads timeContainer and siren directly. Index 0 ("1 мин")
     * becomes 1 minute, set as current and copied into from.
     */
    private void sendTimer() {
        int min = timeContainer.getSelectionModel().getSelectedIndex() + 1;
        Timer timer = new Timer();
        TimerData.setM(timer, min, TimeType.CURRENT);
        timer.setFrom(timer.getCurrent());
        timer.setFlags(false, siren.isSelected(), false, false, false,
                TimerShortState.RUN.getState());
        timer.setFields(true, true, true, true, true);
        timer.setState(TimerState.RUN);
        this.timer.setTimer(timer);
        if (!startStop.get())
            startStop.set(true);
    }

    @Override
    public void loadFX() {
        // isFX makes repeat calls no-ops until clearFX; super.loadFX runs first because it creates
        // name, panel and root used below.
        synchronized (lock) {
            if (isFX)
                return;
            isFX = true;
            super.loadFX();
            name.setText("Таймаут");
            //time
            time = new Label(timeoutTimerText.get());
            time.setPrefWidth(85);
            time.setPrefHeight(30);
            time.getStyleClass().addAll("background-two", "bg-radius-5");
            time.setAlignment(Pos.CENTER);
            //timeContainer
            timeContainer = new ComboBox<>(FXCollections
                    .observableArrayList("1 мин", "2 мин", "3 мин", "4 мин", "5 мин", "6 мин", "7 мин"));
            timeContainer.setMaxWidth(Double.MAX_VALUE);
            timeContainer.getSelectionModel().selectFirst();
            // Picking a new duration while running clears startStop, which unlocks the selector
            // and, outside updates, resets the label to the new minutes.
            timeContainer.setOnAction(e -> {
                if (startStop.get()) {
                    startStop.set(false);
                }
            });

            //siren
            siren = new JFXCheckBox("Сирена");
            siren.setOnAction(e -> values.sirenTimeout.set(siren.isSelected()));
            siren.setMaxWidth(Double.MAX_VALUE);
            //stopBut
            stopBut = JavaFX.createUnfocusButton("Стоп");
            // Sends a paused timer with the finish short state and a single field flag, then
            // clears startStop so the selector unlocks.
            stopBut.setOnAction(e -> {
                Timer timer = new Timer();
                timer.setState(TimerState.PAUSE);
                timer.setFields(true);
                timer.setFlags(false, siren.isSelected(), false, false, false,
                        TimerShortState.FINISH.getState());
                this.timer.setTimer(timer);
                startStop.set(false);
            });
            stopBut.setPrefWidth(85);
            //boxOne
            boxOne = new HBox(time, siren);
            boxOne.setPrefHeight(30);
            boxOne.setAlignment(Pos.CENTER_LEFT);
            HBox.setHgrow(siren, Priority.ALWAYS);
            HBox.setMargin(time, new Insets(0, 5, 0, 0));
            //boxTwo
            boxTwo = new HBox(stopBut, timeContainer);
            boxTwo.setPrefHeight(30);
            boxTwo.setAlignment(Pos.CENTER_LEFT);
            HBox.setHgrow(timeContainer, Priority.ALWAYS);
            HBox.setMargin(stopBut, new Insets(0, 5, 0, 0));
            //vertical
            vertical = new VBox(boxOne, boxTwo);
            panel.getChildren().add(vertical);
            VBox.setMargin(boxTwo, new Insets(5, 0, 0, 0));
            HBox.setHgrow(vertical, Priority.ALWAYS);
            //root
            root.setPrefHeight(100);
            root.setMaxHeight(100);
            // The listener only reacts to later changes, so the enabled states are synced with the
            // current run flag here.
            boolean running = startStop.get();
            timeContainer.setDisable(running);
            stopBut.setDisable(!running);
        }
    }

    @Override
    public void clearFX() throws Exception {
        synchronized (lock) {
            // Nulling the widgets makes the listeners skip UI updates until loadFX runs again.
            if (isFX) {
                isFX = false;
                super.clearFX();
                vertical = null;
                boxOne = null;
                boxTwo = null;
                time = null;
                stopBut = null;
                siren = null;
                timeContainer = null;
            }
        }
    }

    public VBox getRoot() {
        synchronized (lock) {
            return root;
        }
    }
}

/*
 * Hosts the left and right attack-time boards in one tab, links them as a pair and hands the
 * shared syncAll property only to the left board. loadFX builds the UI once under a lock, guarded
 * by isFX, and clearFX tears it down the same way. The device list comes from the U653 client
 * minus the main board's device; it is cached in devicesList and reused on later loads until
 * updateConfiguration resets it. The start/stop properties of both boards disable the sync
 * checkbox while either is true.
 */
package com.jalralor.stadiumboard.app.ui.additionals.attackboard;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.addresses.MACAddress;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.stadiumboard.app.ui.additionals.TabFX;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.Configuration;
import com.jalralor.stadiumboard.core.settings.UpdateCfg;
import com.jalralor.stadiumboard.core.utils.TeamType;
import com.jfoenix.controls.JFXCheckBox;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

/**
 * Вкладка управления левым и правым табло времени атаки.
 */
@SuppressWarnings({"StaticVariableMayNotBeInitialized", "StaticVariableUsedBeforeInitialization", "all"})
public class AttackBoardBlock extends Block implements TabFX, UpdateCfg {
    // Serialises loadFX, clearFX and the getters.
    private final Object lock = new Object();

    // Resolved once when the class initialises and shared by all instances.
    private static final U653Client service = Services.get(UDPCService.class).getClient(U653Client.class);
    private static final SBFactory sb = Services.get(SBFactory.class);

    private final AttackBoard leftBoard;
    private final AttackBoard rightBoard;

    private final ValueProperty<Boolean> syncAll;
    private final ValueProperty<Boolean> startStopLeft, startStopRight;

    private Button searchBut;
    private JFXCheckBox syncAllBut;

    private List<Device> devicesList = null;

    public AttackBoardBlock() {
        // Fully qualified because its simple name clashes with the UI AttackBoard class in this
        // package.
        com.jalralor.stadiumboard.core.settings.AttackBoard values = sb.getValuesAB();

        startStopLeft = values.getLeft().startStop;
        startStopRight = values.getRight().startStop;

        syncAll = values.syncAll;
        leftBoard = new AttackBoard(TeamType.LEFT, values.getLeft(), syncAll);
        // The right board gets null, so its launchSiren fires only itself, while the left board's
        // can fire both.
        rightBoard = new AttackBoard(TeamType.RIGHT, values.getRight(), null);

        // Linked before any load(), since the combo listener and launchSiren use the other board.
        leftBoard.setOther(rightBoard);
        rightBoard.setOther(leftBoard);

        startStopLeft.addListener(this::abStartStopListener);
        startStopRight.addListener(this::abStartStopListener);
    }

    private void abStartStopListener(Boolean ignore) {
        // Recomputed from both properties on any change, e.g. left true and right false gives
        // disabled.
        boolean disabled = startStopLeft.get() || startStopRight.get();
        Platform.runLater(() -> {
            if (syncAllBut != null) {
                syncAllBut.setDisable(disabled);
            }
        });
    }

    @Override
    public void loadFX() {
        synchronized (lock) {
            // A second call while loaded returns at once.
            if (isFX) return;
            isFX = true;
            super.loadFX();

            leftBoard.load();
            rightBoard.load();

            // кнопка поиска устройств
            this.searchBut = JavaFX.createUnfocusButton("Поиск");
            searchBut.setPrefWidth(-1);
            searchBut.setMaxWidth(Double.MAX_VALUE);
            searchBut.setOnAction(this::searchDevices);

            this.panel.getChildren().addAll(leftBoard.root, rightBoard.root);
            HBox.setMargin(leftBoard.root, new Insets(0, 2.5, 0, 0));
            HBox.setMargin(rightBoard.root, new Insets(0, 0, 0, 2.5));
            this.panel.setAlignment(Pos.TOP_CENTER);

            syncAllBut = new JFXCheckBox("Синхронное управление двумя табло");
            syncAllBut.setDisable(startStopLeft.get() || startStopRight.get());
            syncAllBut.setSelected(this.syncAll.get());
            // The property is toggled by inverting its own value, not by reading the checkbox.
            syncAllBut.setOnAction((e) -> this.syncAll.set(!this.syncAll.get()));

            this.root.getChildren().add(syncAllBut);
            VBox.setMargin(syncAllBut, new Insets(5, 0, 0, 0));

            // The title label is replaced by the search button at the top.
            this.root.getChildren().remove(this.name);
            this.root.getChildren().add(0, searchBut);

            this.root.setMaxWidth(Double.MAX_VALUE);

            // Only the right board is bound, so ticking sync hides its controls and leaves the
            // left board's, whose siren button then fires both sirens.
            rightBoard.bindSyncAll(syncAllBut.selectedProperty());
            VBox.setMargin(searchBut, new Insets(5));

            VBox.setVgrow(this.panel, Priority.NEVER);

            // Null on first load or after updateConfiguration, so a fresh search is done;
            // otherwise the cached list is reused.
            if (devicesList == null) {
                searchDevices(null);
            } else {
                leftBoard.setDevices(devicesList);
                rightBoard.setDevices(devicesList);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void searchDevices(ActionEvent ignore) {
        try {
            ValueProperty<Device> mainDevice = sb.deviceValueProperty();
            // Copied into a new list so removing the main device does not change the list held by
            // the service.
            final List<Device> devices = new ArrayList<>(service.others.getListDevice());

            // Нужно выкинуть основное устройство из списка, так как оно используется в основном табло
            if (!mainDevice.isEmpty()) {
                // -1 marks that the main board's MAC was not found.
                int id = -1;
                MACAddress macMain = mainDevice.get().getMac();

                for (int i = 0; i < devices.size(); i++) {
                    MACAddress mac = devices.get(i).getMac();
                    if (macMain.hashCode() == mac.hashCode() && macMain.equals(mac)) {
                        id = i;
                        break;
                    }
                }

                if (id != -1) {
                    // remove(int) removes by index, not by element.
                    devices.remove(id);
                }
            }

            devicesList = devices;

            leftBoard.setDevices(devices);
            rightBoard.setDevices(devices);
        } catch (Exception ex) {
            // Failures are only logged, and the boards keep their previous device lists.
            RLogger.printStackTrace(ex);
        }
    }

    @Override
    public void clearFX() throws Exception {
        synchronized (lock) {
            // Does nothing unless the UI is loaded.
            if (isFX) {
                isFX = false;
                super.clearFX();

                this.leftBoard.clear();
                this.rightBoard.clear();

                this.searchBut = null;
                this.syncAllBut = null;
            }
        }
    }

    @Override
    public VBox getRoot() {
        synchronized (lock) {
            return root;
        }
    }

    @Override
    public String getName() {
        return "Табло времени атаки";
    }

    @Override
    public void updateConfiguration(Configuration config) {
        // Drops the cached devices so the next loadFX searches again.
        devicesList = null;
    }

    public AttackBoard getLeftBoard() {
        synchronized (lock) {
            return leftBoard;
        }
    }

    public AttackBoard getRightBoard() {
        synchronized (lock) {
            return rightBoard;
        }
    }
}

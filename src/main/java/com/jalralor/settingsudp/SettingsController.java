/*
 * Backs a JavaFX settings view that reads from and writes to one selected network device through a
 * U653Client. setDevice or initDefaultDevice attaches a listener to the device property, and each
 * change clears the form and starts a background read of five values whose replies fill the fields
 * on the FX thread. While that read is running, the receive flag stops slider changes from being
 * sent back to the device. Button handlers build requests from the fields, and the FileStorage
 * default, save and load hooks keep the tijdzone offset, port, sync interval, checkbox states and
 * theme. Static factories create the controller with or without its own decorated window and
 * register it with the update service, which then sets its text and popups.
 */
package com.jalralor.settingsudp;

import com.calendarfx.view.TimeField;
import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.notification.PopupPush;
import com.jalralor.core.fx.ui.shower.Init;
import com.jalralor.core.fx.ui.shower.Shower;
import com.jalralor.core.fx.ui.shower.ShowerBuilder;
import com.jalralor.core.fx.ui.theme.Theme;
import com.jalralor.core.fx.ui.theme.ThemeDispatcher;
import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.fx.ui.window.DecoratorLoader;
import com.jalralor.core.fx.ui.window.KeyCombination;
import com.jalralor.core.fx.ui.window.WinButtons;
import com.jalralor.core.fx.ui.window.WinButtonsEnum;
import com.jalralor.core.property.ValueListener;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.filestorage.util.Def;
import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.filestorage.util.Load;
import com.jalralor.filestorage.util.Save;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.UDPDateTimeSync;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.addresses.IPAddress;
import com.jalralor.netservice.udp.megafirmware.DateBoard;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.device.DeviceData;
import com.jalralor.netservice.udp.packetcomponents.EEConstsData;
import com.jalralor.updateapp.UpdateApp;
import com.jalralor.updateapp.UpdateAppFX;
import com.jfoenix.controls.JFXCheckBox;
import com.jfoenix.controls.JFXSlider;
import com.jfoenix.controls.JFXToggleNode;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@WinButtons(WinButtonsEnum.MIN)
@Theme(icon = "icon")
public final class SettingsController implements UpdateAppFX {

    /**
     * Shared time sync service; this controller gives it the device property, the sync interval
     * and whether syncing runs.
     */
    private static final UDPDateTimeSync TIME_SYNC = Services.get(UDPDateTimeSync.class);
    private static final ThemeDispatcher THEME_DISPATCHER = ThemeDispatcher.getInstance();
    private static final UpdateApp UPDATE_APP = Services.get(UpdateApp.class);

    /**
     * Prefix for every storage key, so the tijdzone value is stored as "SettingsController"
     * followed by "tijdzone".
     */
    private static final String KEY = SettingsController.class.getSimpleName();

    private Decorator window;

    /**
     * Offset in minutes, changed in steps of 15 and added to the current time in setTijdzone.
     */
    private int tijdzone = 0;

    /**
     * Null until initDefaultDevice or setDevice runs; most handlers check isEmpty and do nothing
     * without a selected device.
     */
    private ValueProperty<Device> device;

    private U653Client service;

    /**
     * On a new device it starts a fresh read and copies the device's broadcast flags into the
     * checkboxes; on null it clears both boxes.
     */
    private final ValueListener<Device> deviceListener = nv -> {

        boolean broadcastMac;
        boolean broadcastIP;

        if (nv != null) {
            receiveData();
            broadcastMac = nv.isBroadcastMac();
            broadcastIP = nv.isBroadcastIP();
        } else {
            broadcastMac = false;
            broadcastIP = false;
        }

        // runLater keeps the checkbox updates on the FX thread whatever thread fires the listener;
        // changing the boxes also fires the listeners added in init, which write the same values
        // back to the Device.
        Platform.runLater(() -> {
            this.broadcastMac.setSelected(broadcastMac);
            this.broadcastIP.setSelected(broadcastIP);
        });

    };

    /**
     * Makes background reads run one at a time, so two quick device changes do not interleave
     * their request sequences.
     */
    private final Object lock = new Object();

    /**
     * True while a read is filling the form; the slider listener checks it so values taken from
     * replies are not sent back as commands.
     */
    private final AtomicBoolean receive = new AtomicBoolean(false);

    @FXML
    private Accordion accordion;
    @FXML
    private JFXCheckBox autoBright, syncTimeCB, launchSyncTimeCB, netVisibleChangeCB, broadcastMac, broadcastIP;
    @FXML
    private DatePicker datePicker;
    @FXML
    private TextField ipTF, maskTF, nameControllerTF, shluzTF, portClient, syncTimeTF, rs485Addr;
    @FXML
    private Button updateProgramBut;
    @FXML
    private VBox root, netContainer, brightContainer;
    @FXML
    private HBox dateContainer, syncContainer;
    @FXML
    private JFXSlider sliderBright;
    @FXML
    private Label tijdzoneLab, updateProgramText;
    @FXML
    private TimeField timePicker;
    @FXML
    private ProgressBar progressBar;

    @FXML
    private JFXToggleNode whiteTheme, blackTheme;


    @Init
    private void init() {

        // These two listeners only change the local Device object; no request is sent to the
        // device here.
        broadcastMac.selectedProperty().addListener((obs, oldVal, newVal) -> {
            device.get().setBroadcastMac(newVal);
        });

        broadcastIP.selectedProperty().addListener((obs, oldVal, newVal) -> {
            device.get().setBroadcastIP(newVal);
        });

        sliderBright.valueProperty().addListener((obs, oldVal, newVal) -> {
            // A user drag to 73.6 sends setBright with 73, but only when a device is selected and
            // no read is running.
            if (!device.isEmpty() && !receive.get()) {
                try {
                    service.others.setBright((DeviceData) device.get(), newVal.intValue());
                } catch (Exception e) {
                    RLogger.printStackTrace(e);
                }
            }
        });

        syncTimeCB.selectedProperty().addListener((obs, oldVal, newVal) -> {
            // A checked box starts the time sync process and an unchecked box stops it.
            if (newVal != null) {
                TIME_SYNC.setProcess(newVal);
            }
        });

        JavaFX.createTooltip("Время в минутах больше или равное 10", syncTimeCB);

        JavaFX.numListenerTextField(syncTimeTF);

        // Collapsing the previously open pane keeps at most one pane expanded.
        accordion.expandedPaneProperty().addListener((obs, oldValue, newValue) -> {
            if (oldValue != null) {
                oldValue.setExpanded(false);
            }
        });

        // Opens the third pane at start, so the accordion needs at least three panes.
        accordion.setExpandedPane(accordion.getPanes().get(2));

    }

    @FXML
    private void setWhiteTheme() {
        whiteTheme.setSelected(true);
        blackTheme.setSelected(false);
        THEME_DISPATCHER.update("White");
    }

    @FXML
    private void setBlackTheme() {
        whiteTheme.setSelected(false);
        blackTheme.setSelected(true);
        THEME_DISPATCHER.update("Black");
    }

    @FXML
    private void setPort() {
        // An empty field falls back to port 5001 before parsing.
        if (portClient.getText().isEmpty()) {
            portClient.setText("5001");
        }
        int port = Integer.parseInt(portClient.getText());
        Services.get(UDPCService.class).setServerSocketPort(port);
        // Runs the device property's listeners, including deviceListener, so the form is read
        // again over the new port.
        device.callListeners();
    }

    @FXML
    private void setRs485Addr() {
        if (!device.isEmpty()) {
            try {
                // The address is parsed before any request, so bad input is logged and nothing is
                // sent.
                int addr = JavaFX.parseInt(rs485Addr);
                Device d = device.get();
                // Read-modify-write: every constant is fetched, only constant 10 is changed, and
                // the whole set is written back, so the other constants keep the device's values.
                service.others.getEEConsts(d, ans -> {
                    if (!ans.isException()) {
                        EEConstsData data = ans.getEEConstsData();
                        // константа 10 хранит адрес RS-485
                        data.setConst(10, addr);
                        try {
                            service.others.setEEConsts(d, data);
                        } catch (Exception e) {
                            RLogger.printStackTrace(e);
                        }
                    }
                });
            } catch (Exception e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    @FXML
    private void minus15() {
        calcTijdzone(false);
    }

    @FXML
    private void plus15() {
        calcTijdzone(true);
    }

    @FXML
    private void setAutoBright() {
        if (!device.isEmpty()) {
            try {
                // Sends the checkbox state right away; there is no confirmation callback here.
                service.others.setAutoBright(device.get(), autoBright.isSelected());
            } catch (Exception e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    @FXML
    private void setDate() {
        if (!device.isEmpty()) {
            try {
                // An empty date or time picker makes getValue() return null, so the resulting
                // exception is logged and nothing is sent.
                DateBoard dateBoard = new DateBoard(datePicker.getValue().getYear(), datePicker.getValue().getMonthValue(),
                        datePicker.getValue().getDayOfMonth(), timePicker.getValue().getHour(), timePicker.getValue().getMinute(), timePicker.getValue().getSecond());
                service.others.setDate((DeviceData) device.get(), dateBoard);
            } catch (Exception e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    @FXML
    private void setNet() {
        // All four network fields must be filled; otherwise the button does nothing.
        if (!device.isEmpty() && JavaFX.isNotEmpty(nameControllerTF) && JavaFX.isNotEmpty(ipTF)
                && JavaFX.isNotEmpty(maskTF) && JavaFX.isNotEmpty(shluzTF)) {
            try {
                Device d = device.get();
                String name = nameControllerTF.getText();
                IPAddress ip = new IPAddress(ipTF.getText());
                IPAddress mask = new IPAddress(maskTF.getText());
                IPAddress gw = new IPAddress(shluzTF.getText());
                service.others.setNet(d, name, ip, mask, gw, ans -> {
                    // The local Device is updated only after the device reports success, so a
                    // failed request leaves the old name and addresses.
                    if (!ans.isException()) {
                        device.get().setName(name);
                        device.get().setIP(ip);
                        device.get().setMask(mask);
                        device.get().setGw(gw);
                    }
                });
                // When the box is checked, the form is locked for 20 seconds while a progress bar
                // fills.
                if (netVisibleChangeCB.isSelected()) {
                    root.setDisable(true);
                    progressBar.setVisible(true);
                    final int constTime = 20000;
                    new Thread(() -> {
                        int time = constTime;
                        // 20000 ms is counted down in 10 ms steps, 2000 passes in all; progress is
                        // 1 - time/20000, so time 15000 shows 0.25. The loop stops at exactly 0
                        // because 20000 is a multiple of 10.
                        do {
                            double progress = ((double)time / (double)constTime);
                            final double value = (progress - 1) * -1;
                            Platform.runLater(() -> progressBar.setProgress(value));
                            time -= 10;
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {/*NOP*/}
                        } while (time != 0);
                        Platform.runLater(() -> {
                            root.setDisable(false);
                            progressBar.setVisible(false);
                        });
                    }).start();
                }
            } catch (Exception e) {
                RLogger.printStackTrace(e);
                // Restores the form so a failing request does not leave it disabled.
                root.setDisable(false);
                progressBar.setVisible(false);
            }
        }
    }

    @FXML
    private void setTijdzone() {
        if (!device.isEmpty()) {
            try {
                DateBoard dateBoard = new DateBoard();
                dateBoard.initNowTime();
                // tijdzone is in minutes, so -45 moves the clock back 2700 seconds before it is
                // sent.
                dateBoard.addSeconds(tijdzone * 60);
                service.others.setDate((DeviceData) device.get(), dateBoard, date -> {
                    if (!date.isException()) {
                        // The pickers show the date the device sends back in its reply, not the
                        // time computed here.
                        Platform.runLater(() -> {
                            datePicker.setValue(date.getLocalDate());
                            timePicker.setValue(date.getLocalTime());
                        });
                    }
                });
            } catch (Exception e) {
                RLogger.printStackTrace(e);
            }
        }
    }

    @FXML
    private void setSyncTime() {
        String text = syncTimeTF.getText();
        try {
            int minutes = Integer.parseInt(text);
            // Values below 10 are ignored and the previous interval stays; text that is not a
            // number resets both the field and the service to 10.
            if (minutes >= 10) {
                TIME_SYNC.setMinutes(minutes);
            }
        } catch (Exception e) {
            Platform.runLater(() -> {
                syncTimeTF.setText("10");
                TIME_SYNC.setMinutes(10);
            });
            RLogger.printStackTrace(e);
        }
    }

    //=======================================================================================================================
    //приём

    private void receiveData() {
        // The flag is set before the slider is reset, so setValue(0) is not sent to the device as
        // a brightness command.
        receive.set(true);
        sliderBright.setValue(0);
        autoBright.setSelected(false);
        nameControllerTF.setText("");
        ipTF.setText("");
        maskTF.setText("");
        shluzTF.setText("");
        datePicker.setValue(null);
        timePicker.setValue(null);
        rs485Addr.setText("");
        // Fields are cleared at once on the calling thread; the requests run on a new thread so
        // the sleeps below do not block the UI.
        if (device != null && !device.isEmpty()) {
            new Thread(() -> {
                synchronized (lock) {
                    try {
                        receive();
                    } catch (Exception e) {
                        RLogger.printStackTrace(e);
                    }
                }
            }).start();
        }
    }

    private void receive() throws Exception {
        // The device is read once, so every reply below refers to the device that was selected
        // when the read started, even if the selection changes.
        Device d = device.get();
        if (d == null) {
            receive.set(false);
            return;
        }
        receive.set(true);
        AtomicInteger count = new AtomicInteger(0);
        // флаг приёма снимается после всех пяти ответов
        Runnable incrementCount = () -> {
            int i = count.incrementAndGet();
            if (i >= 5) {
                receive.set(false);
            }
        };
        service.others.getBright(d, br -> {
            if (!br.isException()) {
                Platform.runLater(() -> {
                    sliderBright.setValue(br.getBright());
                    incrementCount.run();
                });
            } else {
                incrementCount.run();
            }
        });
        // Each of the five requests is sent 30 ms after the previous one.
        Thread.sleep(30);
        service.others.getConfig(d, cfg -> {
            if (!cfg.isException()) {
                Platform.runLater(() -> {
                    autoBright.setSelected(cfg.getAutobrightBool());
                    incrementCount.run();
                });
            } else {
                incrementCount.run();
            }
        });
        Thread.sleep(30);
        service.others.getNet(d, net -> {
            Platform.runLater(() -> {
                // If the network request fails, the fields show the values already stored on the
                // Device object.
                if (net.isException()) {
                    nameControllerTF.setText(d.getName());
                    ipTF.setText(d.getIP().toString());
                    maskTF.setText(d.getMask().toString());
                    shluzTF.setText(d.getGw().toString());
                } else {
                    nameControllerTF.setText(net.getName());
                    ipTF.setText(net.getIP().toString());
                    maskTF.setText(net.getMask().toString());
                    shluzTF.setText(net.getGw().toString());
                }
                incrementCount.run();
            });
        });
        Thread.sleep(30);
        service.others.getDate(d, date -> {
            if (!date.isException()) {
                Platform.runLater(() -> {
                    datePicker.setValue(date.getLocalDate());
                    timePicker.setValue(date.getLocalTime());
                    incrementCount.run();
                });
            } else {
                incrementCount.run();
            }
        });
        Thread.sleep(30);
        service.others.getEEConsts(d, consts -> {
            if (!consts.isException()) {
                Platform.runLater(() -> {
                    int addr = consts.getEEConstsData().getConst(10);
                    rs485Addr.setText(String.valueOf(addr));
                    incrementCount.run();
                });
            } else {
                incrementCount.run();
            }
        });
    }

    //=======================================================================================================================

    private void calcTijdzone(boolean isPlus) {
        // Three plus clicks from 0 give 45; only the label changes, and nothing is sent until
        // setTijdzone runs.
        tijdzone += isPlus ? 15 : -15;
        tijdzoneLab.setText("" + tijdzone);
    }

    public BooleanProperty getBlackThemeProperty() {
        // Exposes the live selection state so other code can follow the chosen theme.
        return blackTheme.selectedProperty();
    }

    //=======================================================================================================================
    //Сохранение, загрузка и дефолт

    @Def
    private void def() {
        // Resets the offset, port and theme, then clears the form and reads it again from the
        // current device.
        tijdzone = 0;
        tijdzoneLab.setText("0");
        portClient.setText("5001");
        setWhiteTheme();
        receiveData();
    }

    @Save
    private void save(FileStorage fs) throws IOException {
        // The offset is stored twice, as a number and as the label text, and load restores both.
        fs.store(KEY + "tijdzone", tijdzone);
        fs.store(KEY + "tijdzoneLab", tijdzoneLab.getText());
        fs.store(KEY + "portClient", portClient.getText());
        fs.store(KEY + "launchSyncTimeCB", launchSyncTimeCB.isSelected());
        fs.store(KEY + "syncTimeTF", syncTimeTF.getText());
        fs.store(KEY + "netVisibleChangeCB", netVisibleChangeCB.isSelected());
        fs.store(KEY + "blackTheme", blackTheme.isSelected());
    }

    @Load
    private void load(FileStorage fs) {
        // An empty stored port shows the default without calling setPort; any other value is
        // applied to the UDP service right away.
        portClient.setText(fs.get(KEY + "portClient"));
        if (portClient.getText().isEmpty()) {
            portClient.setText("5001");
        } else {
            setPort();
        }
        tijdzoneLab.setText(fs.get(KEY + "tijdzoneLab"));
        tijdzone = fs.get(KEY + "tijdzone");
        // If the stored label is empty, the loaded number is dropped too and both are reset to 0.
        if (tijdzoneLab.getText().isEmpty()) {
            tijdzoneLab.setText("0");
            tijdzone = 0;
        }
        // Falls back to 60 minutes; setSyncTime then applies the value to the service, or 10 if
        // the text is not a number.
        syncTimeTF.setText(fs.getDef(KEY + "syncTimeTF", "60"));
        if (syncTimeTF.getText().isEmpty()) {
            syncTimeTF.setText("60");
        }
        setSyncTime();
        launchSyncTimeCB.setSelected(fs.getDef(KEY + "launchSyncTimeCB", false));
        // The stored launch checkbox, not syncTimeCB, decides whether syncing starts after
        // loading.
        TIME_SYNC.setProcess(launchSyncTimeCB.isSelected());
        netVisibleChangeCB.setSelected(fs.getDef(KEY + "netVisibleChangeCB", true));
        boolean isBlackTheme = fs.getDef(KEY + "blackTheme", false);
        if (isBlackTheme) {
            setBlackTheme();
        } else {
            setWhiteTheme();
        }
    }

    //=======================================================================================================================
    //Статичные методы

    public static Shower getController(boolean newScene) throws IOException {
        // newScene chooses whether the view gets its own scene; in both cases the controller
        // becomes the update service's UI target. window stays null, so isDecorator returns false.
        Shower shower = (newScene) ? ShowerBuilder.standard(SettingsController.class) : ShowerBuilder.withoutScene(SettingsController.class);
        Services.get(UpdateApp.class).setUpdateAppFX((UpdateAppFX) shower.getController());
        return shower;
    }

    public static SettingsController getWindowAndController() throws IOException {
        // Builds the view in its own new Stage with a fixed height of 415. window is set here,
        // which show, ctrlW and showPopup depend on.
        DecoratorLoader loader = DecoratorLoader.load(new Stage(), SettingsController.class);
        loader.getStage().setHeight(415);
        SettingsController sc = loader.getShower().getController();
        Services.get(UpdateApp.class).setUpdateAppFX(sc);
        sc.window = loader.getDecorator();
        sc.window.setTitle("Настройки");
        return sc;
    }

    //=======================================================================================================================
    //Свойства и их установки

    public Decorator getDecorator() {
        return window;
    }

    public boolean isDecorator() {
        return window != null;
    }

    public void setDisable(boolean disable) {
        Platform.runLater(() -> {
            // Disabling dims the offset label to 0.3 opacity and disables the four containers;
            // enabling restores both.
            double opacity = (disable) ? 0.3 : 1;
            tijdzoneLab.setOpacity(opacity);
            tijdzoneLab.setOpacity(opacity);
            netContainer.setDisable(disable);
            brightContainer.setDisable(disable);
            dateContainer.setDisable(disable);
            syncContainer.setDisable(disable);
        });
    }

    public ValueProperty<Device> initDefaultDevice() {
        // Starts with an empty property, which setDevice then links to the time sync service and
        // to deviceListener.
        device = new ValueProperty<>();
        TIME_SYNC.setDevice(device);
        setDevice(device);
        return device;
    }

    public void setDevice(ValueProperty<Device> device) {
        // The client is looked up again on every call, so it follows the UDP service's current
        // client.
        service = Services.get(UDPCService.class).getClient(U653Client.class);
        if (this.device != null && !this.device.isEmpty()) {
            this.device.removeListener(deviceListener);
        }
        // The listener moves to the new property, which is also given to the time sync service,
        // and a read starts at once.
        device.addListener(deviceListener);
        this.device = device;
        TIME_SYNC.setDevice(device);
        receiveData();
    }

    public void show() {
        window.getStage().show();
    }

    public ValueProperty<Device> deviceValueProperty() {
        return device;
    }

    @KeyCombination("CTRL+W")
    private void ctrlW() {
        // Hides the stage without closing it, so show() can bring it back.
        window.getStage().hide();
    }

    @Override
    public void updateText(String text, String textButton) {
        // Both texts are set through runLater, so the update service may call this from any
        // thread.
        Platform.runLater(() -> {
            updateProgramText.setText(text);
            updateProgramBut.setText(textButton);
        });
    }

    @Override
    public void showPopup(String text) {
        // Popups are shown only when this controller has its own window; otherwise the call does
        // nothing.
        if (window != null) {
            PopupPush.showPopup(text, window.getStage(), root);
        }
    }

    @FXML
    private void updateProgram() {
        // The button's meaning depends on the update service's state; the controller only passes
        // the click on.
        UPDATE_APP.userAction();
    }

}

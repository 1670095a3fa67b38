/*
 * Main window controller: the left toggle buttons switch the BorderPane between the game view
 * (devices panel on top, game block in the center), a sports screen, a configuration screen and an
 * about block, while keypad and navigation keys drive scoring, timers and ball possession through
 * shared board services. Listeners registered in init react to license state by swapping the badge
 * image and adding or removing the sports button. setGameBlock and setDevicesRoot must run before
 * showGame, which reads both. Screens are built on background threads and handed to the frame
 * through Platform.runLater.
 */
package com.jalralor.stadiumboard.app.ui;

import com.jalralor.core.fx.ui.shower.Init;
import com.jalralor.core.fx.ui.shower.Shower;
import com.jalralor.core.fx.ui.shower.ShowerBuilder;
import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.fx.ui.window.KeyCombination;
import com.jalralor.core.fx.ui.window.KeyCombinations;
import com.jalralor.core.fx.ui.window.WinButtons;
import com.jalralor.core.fx.ui.window.WinButtonsEnum;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;
import com.jalralor.stadiumboard.app.SBProperties;
import com.jalralor.stadiumboard.app.ui.elements.AboutBlock;
import com.jalralor.stadiumboard.app.ui.elements.GameBlock;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.extradevices.ExtraDevices;
import com.jalralor.stadiumboard.core.license.SBSecurity;
import com.jalralor.stadiumboard.core.settings.AttackBoard;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.ValuesSB;
import com.jalralor.stadiumboard.core.utils.TeamType;
import com.jfoenix.controls.JFXToggleNode;

import java.io.IOException;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@WinButtons({WinButtonsEnum.SETTINGS, WinButtonsEnum.MAX, WinButtonsEnum.MIN})
public final class MainFrameController {

    // Resolved once at class load and shared by every instance; sb must resolve first because
    // valuesSB, actions and attackBoard are all read from it.
    private static final SBFactory sb = Services.get(SBFactory.class);
    private static final ValuesSB valuesSB = sb.getValues();
    private static final SBSecurity security = Services.get(SBSecurity.class);
    private static final ExtraDevices extraDevices = Services.get(ExtraDevices.class);
    private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();
    private static final AttackBoard attackBoard = sb.getValuesAB();

    private DevicesController devices;
    private Node gameRoot;
    private Stage stage;
    // Cleanup left by showConfig to detach its extra-devices listener; setButtonsState runs and
    // clears it on the next screen switch.
    private Runnable closeCfg;
    private Setter<Decorator> closeApp;
    private GameBlock gameBlock;

    @FXML
    private BorderPane frame;
    @FXML
    private ImageView licenseIV;
    @FXML
    private HBox root;
    @FXML
    private VBox leftContainer;
    @FXML
    private JFXToggleNode showGameBut;
    @FXML
    private JFXToggleNode showTypesSportsBut;
    @FXML
    private JFXToggleNode showAboutBut;
    @FXML
    private JFXToggleNode showConfigBut;

    @Init
    private void init() {
        // The image is picked on the listener's thread; only the ImageView update is posted to the
        // FX thread.
        security.IS_PRO.addListener((isPro) -> {
            final Image img = SBProperties
                    .getImg(isPro ? "pro.png" : "free.png");

            Platform.runLater(() -> licenseIV.setImage(img));
        });

        security.IS_LICENSE.addListener((isLicense) -> Platform.runLater(() -> {
            licenseIV.setVisible(isLicense);

            final ObservableList<Node> leftItems = leftContainer.getChildren();

            // The contains check keeps a repeated true from adding the button twice; it is put
            // back at position 3 of the left column.
            if (isLicense) {
                if (!leftItems.contains(showTypesSportsBut)) {
                    leftItems.add(3, showTypesSportsBut);
                }
            } else {
                leftItems.remove(showTypesSportsBut);
            }

            // Losing the license forces the game view, so the sports screen is not left showing
            // after its button is removed.
            if (!isLicense) {
                showGame();
            }
        }));

        initButton(showGameBut);
        initButton(showConfigBut);
        initButton(showTypesSportsBut);
        initButton(showAboutBut);
    }

    private static void initButton(JFXToggleNode but) {
        // Binding disable to selected stops the active toggle from being clicked off, so one
        // screen stays selected and each click switches to a different one.
        but.disableProperty().bind(but.selectedProperty());
    }

    @FXML
    private void showAbout() {
        setButtonsState(false, false, false, true);
        // A null top removes the devices panel, leaving the about block alone in the center.
        new Thread(() -> setContent(null, new AboutBlock())).start();
    }

    @FXML
    public void showGame() {
        setButtonsState(true, false, false, false);
        // Precondition: devices and gameRoot must already be set, because both are dereferenced or
        // placed here.
        setContent(devices.getRoot(), gameRoot);
    }

    @FXML
    private void showTypesSports() {
        setButtonsState(false, false, true, false);
        new Thread(() -> {
            try {
                final Shower shower = ShowerBuilder
                        .withoutScene(SportsController.class);

                final SportsController sc = (SportsController) shower
                        .getController();

                // Gives the sports screen this controller and the stage so it can call back into
                // the main window.
                sc.setMainFrameController(this);
                sc.setStage(stage);
                setContent(null, shower.getRoot());
            } catch (IOException e) {
                // A load failure is only logged; the buttons have already switched, so the frame
                // keeps its previous content.
                RLogger.printStackTrace(e);
            }
        }).start();
    }

    @FXML
    private void showConfig() {
        setButtonsState(false, true, false, false);
        new Thread(() -> {
            try {
                final Shower shower = ShowerBuilder
                        .withoutScene(ConfigController.class);

                final ConfigController cfg = (ConfigController) shower
                        .getController();

                // The listener registered here stays active until closeCfg removes it, when
                // setButtonsState runs on the next switch.
                cfg.setReloadList(devices::readConfig);
                extraDevices.setFXListener(cfg::loadFXList);
                closeCfg = extraDevices::deleteFXListener;
                setContent(null, shower.getRoot());
            } catch (IOException e) {
                RLogger.printStackTrace(e);
            }
        }).start();
    }

    private void setContent(Node top, Node center) {
        // Every frame change goes through runLater because showAbout, showTypesSports and
        // showConfig call this from worker threads.
        Platform.runLater(() -> {
            frame.setTop(top);
            frame.setCenter(center);
        });
    }

    @FXML
    private void updateConfig() {
        devices.readConfig();
    }

    private void setButtonsState(boolean game, boolean config, boolean types,
            boolean about) {
        // Cleanup runs before the toggles change, and only once, because the field is cleared
        // right after.
        if (closeCfg != null) {
            closeCfg.run();
            closeCfg = null;
        }

        showGameBut.setSelected(game);
        showConfigBut.setSelected(config);
        showTypesSportsBut.setSelected(types);
        showAboutBut.setSelected(about);
    }

    public void setGameBlock(GameBlock gameBlock) {
        this.gameBlock = gameBlock;
        this.gameRoot = gameBlock.getRoot();
    }

    public void setDevicesRoot(DevicesController devices) {
        this.devices = devices;
        // The devices panel goes on top at once, and showGame places it there again on later
        // switches.
        Platform.runLater(() -> frame.setTop(devices.getRoot()));
    }

    // Disabling the root HBox blocks input to the whole content area.
    public void setDisable(boolean disable) {
        root.setDisable(disable);
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public void setOnCloseAction(Setter<Decorator> closeApp) {
        this.closeApp = closeApp;
    }

    // Both shortcuts call the close handler with a null Decorator and do nothing if no handler was
    // set.
    @KeyCombinations({
            @KeyCombination("CTRL+Q"),
            @KeyCombination("CTRL+W")
    })
    private void closeApp() {
        if (closeApp != null)
            closeApp.run(null);
    }

    @KeyCombination("Numpad 0")
    private void numpad0() {
        // The attack-board keys (0, 2, 7, 8, 9) act only while syncAll is on; keys 0, 7 and 8
        // target the left board.
        if (attackBoard.syncAll.get())
            gameBlock.getTabPanel().getAttackBoard().getLeftBoard().launchSiren();
    }

    @KeyCombination("Numpad 1")
    private void numpad1() {
        // Numpad 1 and 3 pass false, and 4 and 6 pass true, each with 1 for the left or right
        // team.
        actions.get().setPointTeam(false, 1, TeamType.LEFT);
    }

    @KeyCombination("Numpad 2")
    private void numpad2() {
        if (attackBoard.syncAll.get()) {
            attackBoard.getLeft().timer.hideTimer();
            attackBoard.getRight().timer.hideTimer();
        }
    }

    @KeyCombination("Numpad 3")
    private void numpad3() {
        actions.get().setPointTeam(false, 1, TeamType.RIGHT);
    }

    @KeyCombination("Numpad 4")
    private void numpad4() {
        actions.get().setPointTeam(true, 1, TeamType.LEFT);
    }

    @KeyCombination("Numpad 5")
    private void numpad5() {
        actions.get().playPauseMainTimer();
    }

    @KeyCombination("Numpad 6")
    private void numpad6() {
        actions.get().setPointTeam(true, 1, TeamType.RIGHT);
    }

    @KeyCombination("Numpad 7")
    private void numpad7() {
        if (attackBoard.syncAll.get())
            gameBlock.getTabPanel().getAttackBoard().getLeftBoard().setCustomTimer(24);
    }

    @KeyCombination("Numpad 8")
    private void numpad8() {
        if (attackBoard.syncAll.get())
            gameBlock.getTabPanel().getAttackBoard().getLeftBoard().launchCustomTimer();
    }

    @KeyCombination("Numpad 9")
    private void numpad9() {
        if (attackBoard.syncAll.get())
            gameBlock.getTabPanel().getAttackBoard().getLeftBoard().setCustomTimer(14);
    }

    @KeyCombination("Delete")
    private void delete() {
        // Delete selects the first team, End the second and Page Down neither; each sets both
        // flags, so at most one is selected.
        valuesSB.oneTeamBallSelected.set(true);
        valuesSB.twoTeamBallSelected.set(false);
        actions.get().setKeepingBall(true);
    }

    @KeyCombination("End")
    private void end() {
        valuesSB.oneTeamBallSelected.set(false);
        valuesSB.twoTeamBallSelected.set(true);
        actions.get().setKeepingBall(true);
    }

    @KeyCombination("Page Down")
    private void pageDown() {
        valuesSB.oneTeamBallSelected.set(false);
        valuesSB.twoTeamBallSelected.set(false);
        actions.get().setKeepingBall(true);
    }
}

/*
 * Builds the main game control panel: a row with settings, reset and start toggle buttons, above
 * an area that shows either the time/date/temperature block or the game container, depending on
 * the shared mode value. The constructor registers for configuration updates and mode changes,
 * then builds the nodes. Each configuration update runs a new GameLoader that fills the two teams,
 * the tab panel and the game container, under the same lock as reset. The start toggle either sets
 * mode 0 or asks the game-mode block to send its own mode, and the mode listener then swaps the
 * visible child and the toggle state on the FX thread.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.fx.ui.window.DecoratorLoader;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.Setter;
import com.jalralor.logger.RLogger;
import com.jalralor.stadiumboard.app.AppLoader;
import com.jalralor.stadiumboard.app.fxutils.Elements;
import com.jalralor.stadiumboard.app.fxutils.GameLoader;
import com.jalralor.stadiumboard.app.fxutils.Team;
import com.jalralor.stadiumboard.app.storage.StorageService;
import com.jalralor.stadiumboard.app.ui.SettingsTeamController;
import com.jalralor.stadiumboard.app.ui.additionals.TabPanelBlock;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.Configuration;
import com.jalralor.stadiumboard.core.settings.UpdateCfg;
import com.jalralor.stadiumboard.core.utils.TeamType;
import com.jfoenix.controls.JFXToggleNode;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

public final class GameBlock implements UpdateCfg {

    /**
     * Resolved once when the class is initialized, so the factory service must be registered
     * before the first GameBlock is created.
     */
    private static final SBFactory sb = Services.get(SBFactory.class);
    private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();

    /**
     * Serializes settings reset against configuration reloads, so a reset never interleaves with
     * GameLoader filling the elements.
     */
    private final Object lock = new Object();

    /**
     * Shared by both teams and the loader; the start toggle reaches the game-mode block through
     * it.
     */
    private Elements elements = new Elements();

    private Team teamLeft = new Team(TeamType.LEFT, elements);
    private Team teamRight = new Team(TeamType.RIGHT, elements);

    private TabPanelBlock tabPanel = new TabPanelBlock();

    private VBox modeTime;

    private HBox modeGames;
    private VBox root;
    private HBox buttonsContainer;
    private JFXToggleNode startGame;
    private Button reset;
    private Button gameSettings;

    /**
     * Zero selects the time/date/temperature view; any positive value selects the game container.
     */
    private ValueProperty<Integer> mode;

    public GameBlock() {
        initListeners();
        initFX();
    }

    private void initListeners() {
        sb.getSettings().addListenerCfg(this);
        mode = sb.getValues().mode;
        // For example, a new value of 2 removes modeTime, adds modeGames and selects the toggle. A
        // value of 0 does the reverse. The nodes to swap are picked when the listener fires, and
        // the swap itself runs on the FX thread.
        mode.addListener(newVal -> {
            Node nRemove, nAdd;
            if (newVal > 0) {
                nRemove = modeTime;
                nAdd = modeGames;
            } else {
                nRemove = modeGames;
                nAdd = modeTime;
            }

            Platform.runLater(() -> {
                root.getChildren().remove(nRemove);
                // The check keeps the node from being added twice, which JavaFX rejects when the
                // same node is already a child.
                if (!root.getChildren().contains(nAdd))
                    root.getChildren().add(nAdd);

                if (newVal > 0) {
                    // The toggle follows the mode value, so changes that come from the board side
                    // also update the button.
                    startGame.setSelected(true);
                    startGame.setText("Перейти в режим ожидания");
                } else {
                    startGame.setSelected(false);
                    startGame.setText("Начать игру");
                }
            });
        });
    }

    private void initFX() {

        ModsTimeBlock mtb = new ModsTimeBlock();
        mtb.loadFX();
        modeTime = mtb.getRoot();

        modeGames = new HBox();

        gameSettings = JavaFX.createUnfocusButton("Открыть настройки игры");
        gameSettings.getStyleClass().add("left-bg-radius");

        startGame = new JFXToggleNode("Начать игру");
        startGame.getStyleClass().add("team_toggle");
        startGame.setOnAction(e -> {
            // With no device value set, clicks change nothing on the board.
            if(!sb.deviceValueProperty().isEmpty()) {
                if(mode.get() > 0) {
                    actions.get().setMode(0);
                    startGame.setSelected(false);
                } else {
                    // Sends mode 1 or 2, depending on the variant last chosen in the game-mode
                    // block.
                    elements.modsGame.sendMode();
                    startGame.setSelected(true);
                }
            }
        });

        reset = JavaFX.createUnfocusButton("Сброс");
        reset.getStyleClass().add("right-bg-radius");
        reset.setOnAction(e -> {
            synchronized (lock) {
                sb.getSettings().reset();
            }
        });

        buttonsContainer = new HBox(gameSettings, reset, startGame);
        HBox.setMargin(gameSettings, new Insets(0,0,0,10));
        HBox.setMargin(startGame, new Insets(0,0,0,5));
        HBox.setMargin(reset, new Insets(0,0,0,1));

        root = new VBox(buttonsContainer);
        HBox.setMargin(buttonsContainer, new Insets(5,0,0,0));
        root.setMaxHeight(Double.MAX_VALUE);
        root.setMaxWidth(Double.MAX_VALUE);

        // A fresh controller is filled from storage at construction, before any settings window is
        // opened.
        SettingsTeamController loadSc = new SettingsTeamController();
        StorageService storage = Services.get(StorageService.class);
        storage.setSettingsClass(loadSc);
        storage.load(false, true);

        gameSettings.setOnAction(e -> {
            if(!sb.deviceValueProperty().isEmpty()) {
                try {
                    Stage stage = new Stage();
                    stage.initModality(Modality.APPLICATION_MODAL);
                    AppLoader.bindIcon(stage);
                    DecoratorLoader loader = DecoratorLoader.load(stage, SettingsTeamController.class);
                    Decorator window = loader.getDecorator();
                    window.setTitle("Настройки игры");
                    window.getStage().show();

                    // The window's controller becomes the storage target while the window is open.
                    // Both the controller's own close action and the decorator's close button use
                    // the same handler, so the window hides, saves and releases the target either
                    // way.
                    SettingsTeamController sc = (SettingsTeamController) loader.getShower().getController();
                    storage.setSettingsClass(sc);
                    storage.load(false, true);
                    Setter<Decorator> closeWindow = w -> {
                        stage.hide();
                        storage.save(false, true);
                        storage.setSettingsClass(null);
                    };
                    sc.setOnClose(closeWindow);
                    window.setOnCloseButtonAction(closeWindow);
                } catch (Exception ex) {
                    // Failures while building the window are only logged, so the button stays
                    // usable.
                    RLogger.printStackTrace(ex);
                }
            }
        });
    }

    public Node getRoot() {
        return root;
    }

    @Override
    public void updateConfiguration(Configuration c) {
        synchronized (lock) {
            new GameLoader(c, elements, teamLeft, teamRight, tabPanel, modeGames).load();
        }
    }

    public TabPanelBlock getTabPanel() {
        return tabPanel;
    }
}

/*
 * Builds the game-mode panel. The top row chooses between the team-names variant and the
 * running-string variant. The bottom row shows the current running-string message, a play/pause
 * button and a button that opens the string list window. The chosen variant is kept in
 * standardGameMode, stored through the annotated storage methods, and translated by sendMode into
 * mode 1 or 2. Listeners on mode, message and start/stop state update nodes on the FX thread.
 * Nodes are created in loadFX and nulled in clearFX, so every listener checks for null first.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.theme.editor.StyleFX;
import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.fx.ui.window.DecoratorBuilder;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.filestorage.util.Def;
import com.jalralor.filestorage.util.FileStorage;
import com.jalralor.filestorage.util.Load;
import com.jalralor.filestorage.util.Save;
import com.jalralor.stadiumboard.app.AppLoader;
import com.jalralor.stadiumboard.app.SBProperties;
import com.jalralor.stadiumboard.app.storage.StorageService;
import com.jalralor.stadiumboard.app.ui.StringListBlock;
import com.jalralor.stadiumboard.app.ui.elements.strategy.ClearFX;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.nvstrlist.StringSender;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jfoenix.controls.JFXToggleNode;

import java.io.IOException;

import javafx.application.Platform;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;

public final class ModsGameBlock implements ClearFX {

    private static final SBFactory sb = Services.get(SBFactory.class);
    private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();
    private static final StringSender stringSender = Services.get(StringSender.class);

    private final Object lock = new Object();

    private final ValueProperty<String> nvstrMsg;

    private final ValueProperty<Integer> mode;

    private boolean isFX = false;

    /**
     * True maps to mode 1, the team-names variant; false maps to mode 2, the running-string
     * variant.
     */
    private boolean standardGameMode = true; // else nvstr

    private VBox root;

    private HBox topContainer;
    private HBox bottomContainer;

    private JFXToggleNode modeNameTeams;
    private JFXToggleNode modeString;

    private Label nvstr;
    private Button startStopBut;
    private Button stringListBut;

    private ImageView startStopIV;
    private ImageView stringListIV;

    public ModsGameBlock() {
        // Registers this object with the storage service, whose annotated methods below handle
        // default, save and load.
        Services.get(StorageService.class).addSystemClass(this);

        nvstrMsg = sb.getValues().nvstrMsg;
        mode = sb.getValues().mode;
        // Mode 0 removes the variant row. Any other mode inserts it at index 0, above the message
        // row, unless it is already there.
        mode.addListener(m -> Platform.runLater(() -> {
            if(root != null && topContainer != null) {
                if(m == 0) {
                    root.getChildren().remove(topContainer);
                } else {
                    if(!root.getChildren().contains(topContainer)) {
                        root.getChildren().add(0, topContainer);
                    }
                }
            }
        }));
        nvstrMsg.addListener(text ->
                Platform.runLater(() -> {
                    if(nvstr != null)
                        nvstr.setText(text);
                }));
        stringSender.startStop.addListener(isStart ->
                Platform.runLater(() -> {
                    if(startStopIV != null) {
                        Image img = SBProperties.getImgPlayPause(isStart);
                        startStopIV.setImage(img);
                    }
                }));
    }

    public void loadFX() {
        synchronized (lock) {
            if (isFX)
                return;
            isFX = true;

            modeNameTeams = createToggleButton("Игра + название команд");
            modeString = createToggleButton("Игра + бегущая строка");

            // Each handler reselects its own toggle even when it is clicked again, so exactly one
            // variant stays selected. Each handler also sends the matching mode at once.
            modeNameTeams.setOnAction(e -> {
                modeNameTeams.setSelected(true);
                modeString.setSelected(false);
                standardGameMode = true;
                actions.get().setMode(1);
            });
            modeString.setOnAction(e -> {
                modeString.setSelected(true);
                modeNameTeams.setSelected(false);
                standardGameMode = false;
                actions.get().setMode(2);
            });
            modeNameTeams.setSelected(standardGameMode);
            modeNameTeams.setMaxWidth(Double.MAX_VALUE);
            modeString.setSelected(!standardGameMode);
            modeString.setMaxWidth(Double.MAX_VALUE);

            // The label starts with the current message and is fixed at 30 pixels high. The
            // message listener keeps it updated afterwards.
            nvstr = new Label(nvstrMsg.get());
            nvstr.setMinHeight(30);
            nvstr.setPrefHeight(30);
            nvstr.setMaxHeight(30);
            nvstr.setMaxWidth(Double.MAX_VALUE);
            new StyleFX()
                    .background("white")
                    .textFill("black")
                    .installStyle(nvstr);
            nvstr.getStyleClass().add("left-bg-radius");
            nvstr.setPadding(new Insets(0, 9, 0, 9));
            nvstr.setWrapText(false);

            // The icon starts from the current start/stop state. The start/stop listener swaps it
            // on later changes.
            startStopIV = createImage(SBProperties.getImgPlayPause(stringSender.startStop.get()));
            stringListIV = createImage(SBProperties.getImg("settingsEntered.png"));

            startStopBut = JavaFX.createUnfocusButton();
            startStopBut.getStyleClass().add("no-bg-radius");
            startStopBut.setGraphic(startStopIV);
            // Flips the shared start/stop flag. The icon change comes back through the listener.
            startStopBut.setOnAction(e -> stringSender.startStop.set(!stringSender.startStop.get()));
            stringListBut = JavaFX.createUnfocusButton();
            // Each click builds a new modal window with a new StringListBlock. Closing the window
            // hides it and closes that block.
            stringListBut.setOnAction(e -> {
                Stage stage = new Stage();
                AppLoader.bindIcon(stage);

                stage.setHeight(565);
                stage.setWidth(1025);

                stage.initModality(Modality.APPLICATION_MODAL);

                StringListBlock slb = new StringListBlock();
                Decorator window = DecoratorBuilder.load(stage, slb, true, false, true, true);
                window.setTitle("Управление бегущей строкой");
                window.setOnCloseButtonAction(w -> {
                    w.getStage().hide();
                    slb.close();
                });
                window.getStage().show();
            });
            stringListBut.getStyleClass().add("right-bg-radius");
            stringListBut.setGraphic(stringListIV);

            topContainer = new HBox(modeNameTeams, modeString);
            HBox.setHgrow(modeNameTeams, Priority.SOMETIMES);
            HBox.setHgrow(modeString, Priority.SOMETIMES);
            HBox.setMargin(modeString, new Insets(0,0,0,5));

            bottomContainer = new HBox(nvstr, startStopBut, stringListBut);
            HBox.setMargin(startStopBut, new Insets(0, 1, 0, 1));
            HBox.setHgrow(nvstr, Priority.ALWAYS);

            root = new VBox(bottomContainer);
            // The variant row is shown at load time only when mode is positive, matching the mode
            // listener.
            if(mode.get() > 0)
                root.getChildren().add(0, topContainer);
            // Margins are set even when topContainer is not yet a child; they take effect once it
            // is inserted.
            VBox.setMargin(topContainer, new Insets(5));
            VBox.setMargin(bottomContainer, new Insets(0, 5, 5, 5));
            // -1 is the JavaFX computed-size marker, so the width comes from the children.
            root.setPrefWidth(-1);
            root.setMaxWidth(Double.MAX_VALUE);
            root.setPrefHeight(70);
            root.setMaxHeight(70);
        }
    }

    private static JFXToggleNode createToggleButton(String s) {
        JFXToggleNode n = new JFXToggleNode(s);
        n.getStyleClass().add("team_toggle");
        n.setMinHeight(30);
        n.setPrefHeight(30);
        return n;
    }

    private static ImageView createImage(Image i) {
        ImageView iv = new ImageView(i);
        iv.setFitWidth(20);
        iv.setFitHeight(20);
        return iv;
    }

    @Override
    public void clearFX() throws Exception {
        // Only references are dropped. The listeners stay registered and do nothing while the
        // nodes are null.
        synchronized (lock) {
            if (isFX) {
                isFX = false;
                root = null;

                topContainer = null;
                bottomContainer = null;

                modeNameTeams = null;
                modeString = null;
                stringListBut = null;

                nvstr = null;
                startStopBut = null;

                startStopIV = null;
                stringListIV = null;
            }
        }
    }

    public VBox getRoot() {
        synchronized (lock) {
            return root;
        }
    }

    @Def
    private void def(FileStorage fs) {
        standardGameMode = false;
    }

    @Save
    private void save(FileStorage fs) throws IOException {
        fs.store("standardGameMode", standardGameMode);
    }

    @Load
    private void load(FileStorage fs) {
        // The stored value is cast directly to Boolean.
        standardGameMode = (Boolean) fs.get("standardGameMode");

        // If the toggles are not built yet, the next loadFX reads the field instead.
        Platform.runLater(() -> {
            if(modeNameTeams != null && modeString != null) {
                modeNameTeams.setSelected(standardGameMode);
                modeString.setSelected(!standardGameMode);
            }
        });
    }

    /**
     * Used by the start toggle to re-enter the variant last chosen here.
     */
    public void sendMode() {
        actions.get().setMode(standardGameMode ? 1 : 2);
    }
}

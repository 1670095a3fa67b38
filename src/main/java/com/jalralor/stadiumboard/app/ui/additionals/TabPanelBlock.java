/*
 * Builds a fixed-width tab panel: a header with a title label and, when there are two or more
 * tabs, a row of toggle buttons, followed by a separator and the active tab's content.
 * Configuration flags decide which of four blocks get a tab. Each button's action marks that
 * button as the selected one and schedules clearAndAddNode on the FX thread; that method clears
 * every block and then loads the chosen one as the root's third child. At load, the first enabled
 * tab in the fixed order attack board, deletions, parties, additional is opened. The lock guards
 * state shared between the caller's thread and those FX-thread runnables.
 */
package com.jalralor.stadiumboard.app.ui.additionals;

import com.jalralor.logger.RLogger;
import com.jalralor.stadiumboard.app.SBProperties;
import com.jalralor.stadiumboard.app.ui.additionals.attackboard.AttackBoardBlock;
import com.jalralor.stadiumboard.app.ui.additionals.deletions.DeletionsBlock;
import com.jalralor.stadiumboard.app.ui.additionals.parties.PartiesBlock;
import com.jalralor.stadiumboard.app.ui.elements.strategy.ClearFX;
import com.jalralor.stadiumboard.core.settings.Configuration;
import com.jfoenix.controls.JFXToggleNode;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

public final class TabPanelBlock implements ClearFX {
    private final Object lock = new Object();

    /**
     * True only between a loadFX that built the panel and the next clearFX.
     */
    private boolean isFX = false;

    private VBox root;

    private JFXToggleNode attackBoardBut;

    private JFXToggleNode deletionsBut;

    private JFXToggleNode partiesPanelBut;

    private JFXToggleNode optionallyBut;

    /**
     * All four blocks in a fixed order; each one is cleared on every tab switch and on clearFX.
     */
    private final ClearFX[] clearFXES;

    /**
     * The blocks are created once and reused across load and clear cycles; only their UI is
     * rebuilt.
     */
    private final AttackBoardBlock attackBoard = new AttackBoardBlock();
    private final DeletionsBlock deletions = new DeletionsBlock();
    private final PartiesBlock parties = new PartiesBlock();
    private final OptionallyBlock optionally = new OptionallyBlock();

    private Label name;

    public TabPanelBlock() {
        clearFXES = new ClearFX[] {attackBoard, deletions, parties, optionally};
    }

    public void loadFX(Configuration c) {
        synchronized (lock) {
            // Does nothing when no tab is enabled (root then stays null) or when the panel is
            // already loaded.
            if ((!c.attackBoard
                    && !c.deletions
                    && !c.partiesPanel
                    && !c.weight
                    && !c.plusIndicator) || isFX) {
                return;
            }

            isFX = true;

            // Counts the enabled tabs; it decides below whether a button row is needed.
            int moreThanOne = 0;
            boolean attackBoard = c.attackBoard;
            boolean deletions = c.deletions;
            boolean partiesPanel = c.partiesPanel;
            // One tab covers both the weight and plus-indicator options.
            boolean optionally =  c.weight || c.plusIndicator;

            HBox buttonsPanel = null;

            name = new Label();
            name.setMaxWidth(Double.MAX_VALUE);

            if (attackBoard) {
                attackBoardBut = createButton("tab_attack_board");
                // Attack board comes first in the fixed order, so when it is enabled it is the tab
                // opened at load.
                attackBoardBut.setSelected(true);
                attackBoardBut.setOnAction(
                        e -> {
                            setSelected(true, false, false, false);
                            clearAndAddNode(this.attackBoard);
                        }
                );
                moreThanOne++;
            }

            if (deletions) {
                deletionsBut = createButton("tab_deletions");
                deletionsBut.setOnAction(
                        e -> {
                            setSelected(false, true, false, false);
                            clearAndAddNode(this.deletions);
                        }
                );
                moreThanOne++;
            }

            if (partiesPanel) {
                partiesPanelBut = createButton("tab_parties");
                partiesPanelBut.setOnAction(
                        e -> {
                            setSelected(false, false, true, false);
                            clearAndAddNode(parties);
                        }
                );
                moreThanOne++;
            }

            if (optionally) {
                // The block must receive its flags before its loadFX can run from the tab action.
                this.optionally.setConfiguration(c);
                optionallyBut = createButton("tab_additionals");
                optionallyBut.setOnAction(
                        e -> {
                            setSelected(false, false, false, true);
                            clearAndAddNode(this.optionally);
                        }
                );
                moreThanOne++;
            }

            // A single tab gets no switcher; for example, with only deletions enabled the count is
            // 1, buttonsPanel stays null and the header holds just the title.
            if (moreThanOne > 1) {
                buttonsPanel = new HBox();
                Insets insets = new Insets(0, 0, 0, 5);
                ObservableList<Node> bts = buttonsPanel.getChildren();

                if (attackBoard) {
                    bts.add(attackBoardBut);
                }
                // Every button after the attack board gets a 5px left gap, even when it ends up
                // first in the row.
                if (deletions) {
                    bts.add(deletionsBut);
                    HBox.setMargin(deletionsBut, insets);
                }
                if (partiesPanel) {
                    bts.add(partiesPanelBut);
                    HBox.setMargin(partiesPanelBut, insets);
                }
                if (optionally) {
                    bts.add(optionallyBut);
                    HBox.setMargin(optionallyBut, insets);
                }
            }

            HBox top = new HBox(name);
            top.setAlignment(Pos.CENTER_RIGHT);
            HBox.setHgrow(name, Priority.ALWAYS);
            if (buttonsPanel != null)
                top.getChildren().add(buttonsPanel);
            // Child order is header at 0, separator at 1 and tab content at 2; clearAndAddNode
            // relies on that index.
            root = new VBox(top, new Separator());
            VBox.setMargin(top, new Insets(5));
            root.setMaxHeight(Double.MAX_VALUE);
            root.setPrefWidth(332);
            root.setMaxWidth(332);

            // Calls the first enabled tab's handler directly to select it and load its content;
            // the handlers ignore their event, so null is passed.
            if (attackBoard) {
                attackBoardBut.getOnAction().handle(null);
            } else if (deletions) {
                deletionsBut.getOnAction().handle(null);
            } else if (partiesPanel) {
                partiesPanelBut.getOnAction().handle(null);
            } else if (optionally) {
                optionallyBut.getOnAction().handle(null);
            }
        }
    }

    private JFXToggleNode createButton(String img) {
        ImageView iv = new ImageView(SBProperties.getImg(img + ".png"));
        iv.setFitHeight(25);
        iv.setFitWidth(25);
        JFXToggleNode b = new JFXToggleNode(iv);
        b.setPadding(new Insets(3));
        b.getStyleClass().add("team_toggle");

        return b;
    }

    private void setSelected(boolean attackBoard, boolean deletions,
                             boolean partiesPanel, boolean additional) {
        setSelected(attackBoardBut, attackBoard);
        setSelected(deletionsBut, deletions);
        setSelected(partiesPanelBut, partiesPanel);
        setSelected(optionallyBut, additional);
    }

    /**
     * Disables the selected button so it cannot be clicked again; buttons for disabled tabs are
     * null and skipped.
     */
    private static void setSelected(JFXToggleNode n, boolean b) {
        if (n != null) {
            n.setSelected(b);
            n.setDisable(b);
        }
    }

    private void clearAndAddNode(TabFX tab) {
        // Runs later on the FX thread, so the content appears after loadFX returns; the isFX check
        // covers a clearFX that ran in between.
        Platform.runLater(() -> {
            synchronized (lock) {
                if (!isFX) return;

                ObservableList<Node> childs = root.getChildren();
                // Three children means content from an earlier tab sits at index 2 and is
                // replaced.
                if (childs.size() == 3) {
                    childs.remove(2);
                }
                // Clears the target block too, so its own loaded-state guard lets it rebuild; a
                // failing block is logged and the others are still cleared.
                for (int i = 0; i < clearFXES.length; i++) {
                    try { clearFXES[i].clearFX(); }
                    catch (Exception e) { RLogger.printStackTrace(e); }

                }

                name.setText(tab.getName());

                tab.loadFX();
                Node n = tab.getRoot();
                childs.add(n);
                ((Region) n).setMaxHeight(Double.MAX_VALUE);
                // The content fills whatever height is left under the header and separator.
                VBox.setVgrow(n, Priority.ALWAYS);
            }
        });
    }

    @Override
    public void clearFX() {
        // Drops the header and buttons and clears every block; the block objects stay for the next
        // loadFX.
        synchronized (lock) {
            if (isFX) {
                isFX = false;
                root = null;
                attackBoardBut = null;
                deletionsBut = null;
                partiesPanelBut = null;
                optionallyBut = null;
                name = null;

                for (int i = 0; i < clearFXES.length; i++) {
                    try { clearFXES[i].clearFX(); }
                    catch (Exception e) { RLogger.printStackTrace(e); }
                }
            }
        }
    }

    public VBox getRoot() {
        synchronized (lock) {
            return root;
        }
    }

    /**
     * Returns the same block instance whether or not the panel is loaded.
     */
    public AttackBoardBlock getAttackBoard() {
        synchronized (lock) {
            return attackBoard;
        }
    }
}

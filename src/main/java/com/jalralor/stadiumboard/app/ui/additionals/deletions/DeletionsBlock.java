/*
 * Tab block that shows the left-team and right-team penalty rows side by side in the inherited
 * `root`, in place of the default name and panel. Loading and clearing are serialised on one lock
 * and guarded by `isFX`, so a repeated `loadFX` is skipped until `clearFX` resets the flag.
 */
package com.jalralor.stadiumboard.app.ui.additionals.deletions;

import com.jalralor.stadiumboard.app.ui.additionals.TabFX;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.core.utils.TeamType;

import javafx.scene.layout.VBox;

public final class DeletionsBlock extends Block implements TabFX {
    
    private final Object lock = new Object();
    
    /**
     * Created with the block, so both teams' property listeners exist before any UI is built.
     */
    private final Deletions left = new Deletions(TeamType.LEFT);
    private final Deletions right = new Deletions(TeamType.RIGHT);
    

    @Override
    public void loadFX() {
        synchronized (lock) {
            if (isFX) { return; }
            isFX = true;
            
            // Runs first because the inherited `root`, `name` and `panel` used below are read
            // after it.
            super.loadFX();
            
            left.loadFX();
            right.loadFX();
            
            root.setMaxWidth(Double.MAX_VALUE);
            // Only the two team rows remain as children of `root`.
            root.getChildren().removeAll(super.name, super.panel);
            
            root.getChildren().addAll(left.root, right.root);
        }
    }

    @Override
    public void clearFX() throws Exception {
        synchronized (lock) {
            if (isFX) {
                isFX = false;
                super.clearFX();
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
        return "Удаления";
    }
}

/*
 * Tab block that places both teams' party columns into the inherited `panel` and removes the
 * inherited `name`. One `SetParties` callback is shared by both columns and forwards each plus or
 * minus to the current `BoardActions`. `loadFX` and `clearFX` run under one lock and are guarded
 * by `isFX`. `clearFX` also clears both columns so their listeners stop writing to the old labels.
 */
package com.jalralor.stadiumboard.app.ui.additionals.parties;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.app.ui.additionals.TabFX;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.utils.TeamType;

import javafx.scene.layout.VBox;

public final class PartiesBlock extends Block implements TabFX {
    
    private static final SBFactory sb = Services.get(SBFactory.class);
    private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();
    
    private final Object lock = new Object();
    
    private final Parties left;
    private final Parties right;
    
    
    public PartiesBlock() {
        // `actions.get()` runs at click time, so the `BoardActions` current then receives the
        // change.
        SetParties sp = (byte index, ValueProperty<Integer> points, boolean isPlus) -> actions.get().setPartiesPanel(index, points, isPlus);
        left = new Parties(sp, TeamType.LEFT);
        right = new Parties(sp, TeamType.RIGHT);
    }

    @Override
    public void loadFX() {
        synchronized (lock) {
            if (isFX) { return; }
            isFX = true;
            
            // Must precede adding children, because `panel` and `root` come from it.
            // `Parties.load` must also run first so `left.root` and `right.root` are not null.
            super.loadFX();
            left.load();
            right.load();
            
            super.panel.getChildren().addAll(left.root, right.root);
            super.root.getChildren().remove(super.name);
            
            // `-1` lets the block take its computed width while allowing it to stretch.
            super.root.setPrefWidth(-1);
            super.root.setMaxWidth(Double.MAX_VALUE);
        }
    }

    @Override
    public void clearFX() throws Exception {
        synchronized (lock) {
            if (isFX) {
                isFX = false;
                super.clearFX();
                // Runs after the base clear and nulls each column's labels.
                left.clear();
                right.clear();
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
        return "Панель партий";
    }
    
}

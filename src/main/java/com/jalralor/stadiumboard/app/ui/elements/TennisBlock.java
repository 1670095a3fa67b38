/*
 * A tennis version of the score control that adds a reset button under the score row for one team.
 * The parent builds the minus, score and plus controls. This class then takes them out of the
 * parent's panel, restyles their corners for the stacked layout, and puts them in a row above the
 * reset button. The reset button looks up the board actions on each click and resets points only
 * for the team given at construction.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.utils.TeamType;

import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public final class TennisBlock extends StandardBlock
{
    //------------------------------------------------------------------------//

    private static final SBFactory sb = Services.get(SBFactory.class);

    private static final ReadOnlyValueProperty<BoardActions> actions = sb.getActions();

    //------------------------------------------------------------------------//

    private final TeamType teamType;

    private VBox vertical;

    private HBox box;

    private Button resetToZero;

    //------------------------------------------------------------------------//

    public TennisBlock(ValueProperty<String> nameSB, ValueProperty<String> pointText,
                         Runnable plusAct, Runnable minusAct, TeamType teamType)
    {
        super(nameSB, pointText, plusAct, minusAct);

        this.teamType = teamType;
    }

    //------------------------------------------------------------------------//

    @Override
    public void loadFX()
    {
        synchronized (plusAct) {
            // Checked here as well as in the parent: without this check, a second call would skip
            // the parent's build but still clear and rebuild the panel around the existing
            // controls.
            if (isFX)
                return;

            super.loadFX();

            // Replaces the buttons' left and right rounding classes with top-only ones;
            // List.remove does nothing if a class is absent.
            plusBut.getStyleClass().remove("right-bg-radius");
            plusBut.getStyleClass().add("right-top-bg-radius");

            minusBut.getStyleClass().remove("left-bg-radius");
            minusBut.getStyleClass().add("left-top-bg-radius");

            // Removes the three controls the parent added, so they can go inside box instead.
            panel.getChildren().clear();

            resetToZero = JavaFX.createUnfocusButton("Обнулить");
            resetToZero.setStyle("-fx-font-size:0.9em;");
            resetToZero.getStyleClass().add("bottom-radius");
            resetToZero.setMaxWidth(Double.MAX_VALUE);
            // actions.get() is read on each click, so the reset uses whichever BoardActions
            // instance is current at that moment.
            resetToZero.setOnAction(e -> actions.get().resetToZeroPointTeam(teamType));

            box = new HBox(minusBut, point, plusBut);
            HBox.setHgrow(point, Priority.ALWAYS);

            vertical = new VBox(box, resetToZero);
            vertical.setMaxWidth(Double.MAX_VALUE);

            panel.getChildren().add(vertical);
            HBox.setHgrow(vertical, Priority.ALWAYS);

            // Runs after the parent's setPrefMaxSize(root, 53, 160), so this call is the last one
            // applied.
            setPrefMaxSize(root, 90, 160);
        }
    }

    //------------------------------------------------------------------------//

    @Override
    public void clearFX() throws Exception
    {
        synchronized (plusAct) {
            if (!isFX)
                return;

            // The parent resets isFX and nulls point and the buttons under the same reentrant
            // lock; only the extra containers are dropped here.
            super.clearFX();

            vertical = null;
            box = null;
            resetToZero = null;
        }
    }
}

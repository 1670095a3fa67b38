/*
 * A score control: a minus button, a score label and a plus button under a title. The buttons run
 * caller-supplied actions, and the label follows an observable score text. The title is either a
 * fixed string or an observable one, depending on which constructor is used. Listeners are
 * registered at construction and post to the FX thread. They skip the update while the controls
 * are absent, that is, before loadFX or after clearFX.
 */
package com.jalralor.stadiumboard.app.ui.elements;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.stadiumboard.app.fxutils.Utils;
import com.jalralor.stadiumboard.app.ui.elements.strategy.Block;

import javafx.application.Platform;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

public class StandardBlock extends Block
{
    //------------------------------------------------------------------------//

    protected final Runnable plusAct;

    protected final Runnable minusAct;

    private final ValueProperty<String> pointText;

    private final ValueProperty<String> nameSB;

    private final String nameStr;

    protected Label point;

    protected Button plusBut;

    protected Button minusBut;

    //------------------------------------------------------------------------//

    public StandardBlock(String nameStr, ValueProperty<String> pointText,
                         Runnable plusAct, Runnable minusAct)
    {
        this.nameStr = nameStr;
        // Exactly one of nameStr and nameSB is set; loadFX uses the non-null one.
        this.nameSB = null;
        this.pointText = pointText;
        pointText.addListener((text) -> Platform.runLater(() -> { if (point != null) point.setText(text); }));
        this.plusAct = plusAct;
        this.minusAct = minusAct;
    }

    public StandardBlock(ValueProperty<String> nameSB, ValueProperty<String> pointText,
                         Runnable plusAct, Runnable minusAct)
    {
        this.nameStr = null;
        this.nameSB = nameSB;
        this.pointText = pointText;
        // name is inherited from Block and is null-checked like point, since it may not exist yet.
        nameSB.addListener((text) -> Platform.runLater(() -> { if (name != null) name.setText(text); }));
        pointText.addListener((text) -> Platform.runLater(() -> { if (point != null) point.setText(text); }));
        this.plusAct = plusAct;
        this.minusAct = minusAct;
    }

    //------------------------------------------------------------------------//

    @Override
    public void loadFX()
    {
        // Locks on plusAct, which subclasses reuse as their own lock. Java monitors are reentrant,
        // so a subclass already holding the lock can still call this method. plusAct must be
        // non-null.
        synchronized (plusAct) {
            if (isFX)
                return;

            isFX = true;

            super.loadFX();

            name.setText((nameSB != null) ? nameSB.get() : nameStr);

            point = Utils.createPoint(pointText.get());

            plusBut = Utils.createPlus();
            plusBut.setStyle("-fx-border-radius: 0 5 5 0");

            minusBut = Utils.createMinus();
            minusBut.setStyle("-fx-border-radius: 5 0 0 5");

            plusBut.setOnAction(e -> { plusAct.run(); });
            minusBut.setOnAction(e -> { minusAct.run(); });

            // Left to right: minus, score, plus, matching the border-radius styles set on each
            // button.
            panel.getChildren().addAll(minusBut, point, plusBut);

            setPrefMaxSize(root, 53, 160);
        }
    }

    //------------------------------------------------------------------------//

    @Override
    public void clearFX() throws Exception
    {
        synchronized (plusAct) {
            if (!isFX)
                return;

            isFX = false;

            super.clearFX();

            // With these set to null, the constructor listeners skip their updates until the next
            // loadFX.
            point = null;
            plusBut = null;
            minusBut = null;
        }
    }

    //------------------------------------------------------------------------//

    public VBox getRoot()
    {
        synchronized (plusAct) {
            return root;
        }
    }
}

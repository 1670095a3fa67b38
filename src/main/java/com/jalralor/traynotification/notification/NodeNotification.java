/*
 * Wraps an undecorated, always-on-top stage built around a given pane and drives its appearance
 * through a swappable animation, which is the slide animation by default. Showing and dismissing
 * are guarded by the animation's showing flag. Optional shown and dismissed handlers each receive
 * a fresh ActionEvent. When an owner window is given, it must be stored before the stage is built,
 * since initStage passes it to the stage.
 */
package com.jalralor.traynotification.notification;

import com.jalralor.logger.RLogger;
import com.jalralor.traynotification.animations.Animation;
import com.jalralor.traynotification.animations.Animations;
import com.jalralor.traynotification.models.CustomStage;

import java.net.URISyntaxException;
import java.net.URL;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.util.Duration;

@SuppressWarnings({ "unused", "javadoc" })
public class NodeNotification {
	
    private CustomStage stage;

    private Animation animation;

    private EventHandler<ActionEvent> onDismissedCallBack;

    private EventHandler<ActionEvent> onShownCallback;

    private Notification notification;

    private Window owner;

    public NodeNotification(Pane root) {
        initStage(root);
        initAnimations();
    }

    public NodeNotification(Pane root,Window owner) {
        // Assigned before initStage so the stage is created with this owner; the single-argument
        // constructor leaves it null.
        this.owner = owner;
        initStage(root);
        initAnimations();
    }

    private void initAnimations() {
        setAnimation(Animations.SLIDE);
    }

    public void setAnimation(Animations animation) {
        // Builds a new animation bound to the current stage, so the stage must already exist when
        // this is called.
        setAnimation(animation.newInstance(stage));
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean isTrayShowing() {
        return animation.isShowing();
    }

    private void initStage(Pane root) {
        stage = new CustomStage(root, StageStyle.UNDECORATED,owner);
        stage.setScene(new Scene(root));
        stage.setAlwaysOnTop(true);
        // Starts the stage at its bottom-right position; the animation moves it from there.
        stage.setLocation(stage.getBottomRight());

    }

    private void onShown() {
        if (onShownCallback != null) {
            onShownCallback.handle(new ActionEvent());
        }
    }

    public void show(Duration millis) {
        if (!isTrayShowing()) {
            stage.show();
            onShown();
            animation.playSequential(millis);
        }

    }
    // The dismissed handler runs at the end in both branches. If the tray was already showing,
    // dismiss also fires it, so in that case the handler runs twice.
    public void showAndDismiss(Duration dismissDelay) {
        if (!isTrayShowing()) {
            stage.show();
            onShown();
            animation.playSequential(dismissDelay);
        }
        else
            dismiss();
        
        onDismissed();
        
    }

    public void dismiss() {
    	
        if (isTrayShowing()) 
        {
            animation.playDismissAnimation();
            onDismissed();
        }
       
    }

    private void onDismissed() {
        if (onDismissedCallBack != null)
            onDismissedCallBack.handle(new ActionEvent());
    }


    public void setTrayIcon(URL icon) {
        // Existing icons are cleared first so the new one becomes the only icon. A URL that cannot
        // be turned into a URI is logged, which leaves the icon list empty.
        if (!stage.getIcons().isEmpty()) {
        	stage.getIcons().clear();
        }
        try {
        	stage.getIcons().add(new Image(icon.toURI().toString()));
        }
        catch(URISyntaxException e)
        {
        	RLogger.printStackTrace(e);
        }
    }

    public void setTrayIcon(Image icon) {
        if (!stage.getIcons().isEmpty()) 
        	stage.getIcons().clear();
        
        stage.getIcons().add(icon);
    }

    public Stage getStage() {
        return stage;
    }
}

/*
 * Makes a node dim until hovered: one shared fade runs forward on hover and backward on exit,
 * starting at 0.2 opacity.
 */
package com.jalralor.core.fx.ui;

import javafx.animation.FadeTransition;
import javafx.scene.Node;
import javafx.util.Duration;

public class Anim {

	public static void fadeOutEntered(Node node) {
		final FadeTransition fadeInOnMouse = new FadeTransition(Duration.millis(250), node);
		fadeInOnMouse.setFromValue(0.2);
		fadeInOnMouse.setToValue(1.0);
		node.hoverProperty().addListener((obs, wasHover, isHover) -> {
			// A negative rate plays the same transition backwards from where it is, so leaving
			// mid-fade reverses smoothly.
			fadeInOnMouse.setRate(isHover ? 1.0 : -1.0);
			fadeInOnMouse.play();
		});
		node.setOpacity(fadeInOnMouse.getFromValue());
	}

}

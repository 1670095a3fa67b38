/*
 * Factories for the small controls used in the score blocks: plus and minus buttons 35 wide, and a
 * centred value label or text field that stretches across its HBox.
 */
package com.jalralor.stadiumboard.app.fxutils;

import com.jalralor.core.fx.ui.JavaFX;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

public class Utils {

	/**
	 * Same as createMinus except for the label and the corner radius class, which rounds the right
	 * side here.
	 */
	public static Button createPlus() {
		Button result = JavaFX.createUnfocusButton("+");
		result.getStyleClass().addAll("buttonWhite","right-bg-radius","pref-height-30");
		result.setPrefWidth(35);
		
		return result;
	}
	
	/**
	 * Rounds the left side, the mirror of createPlus.
	 */
	public static Button createMinus() {
		Button result = JavaFX.createUnfocusButton("-");
		result.getStyleClass().addAll("buttonWhite","left-bg-radius","pref-height-30");
		result.setPrefWidth(35);
		
		return result;
	}
	
	public static Label createPoint(String text) {
		Label result = new Label(text);
		result.setAlignment(Pos.CENTER);
		result.setPrefHeight(30);
		result.getStyleClass().add("background-two");
		result.setMaxWidth(Double.MAX_VALUE);
		// Together with the unbounded max width, this lets the value fill whatever width an HBox
		// row leaves beside its buttons.
		HBox.setHgrow(result, Priority.ALWAYS);
		
		return result;
	}
	
	public static TextField createPointTF(String text) {
		TextField result = new TextField(text);
		result.setAlignment(Pos.CENTER);
		result.setPrefHeight(30);
		result.getStyleClass().add("background-two");
		result.setMaxWidth(Double.MAX_VALUE);
		HBox.setHgrow(result, Priority.ALWAYS);
		
		return result;
	}
	
}

/*
 * Application entry point: main launches the JavaFX starter. startApp then sets up the themes and
 * icon, initializes the update service from the version properties, creates the main loader on the
 * primary stage, and binds the console to that stage's scene.
 */
package com.jalralor.stadiumboard.app;

import com.jalralor.core.fx.console.FXConsoleInspector;
import com.jalralor.core.fx.ui.starter.StarterFX;
import com.jalralor.core.fx.ui.starter.strategy.Starter;
import com.jalralor.core.fx.ui.theme.ThemeDispatcher;
import com.jalralor.core.services.Services;
import com.jalralor.core.util.PomProperties;
import com.jalralor.updateapp.UpdateApp;

import java.util.List;

import javafx.stage.Stage;

public final class AppStarter extends StarterFX {

	@Starter
	private FXConsoleInspector consoleInspector;

	public static void main(String[] args) {
		launch(args);
	}

	@Override
	protected void startApp(Stage primaryStage, List<String> args) throws Exception {
		// Темы "White"/"Black" и иконка "icon" для окон с @Theme
		ThemeDispatcher.initializeDefault(SBProperties.resUrl, "images/" + SBProperties.ICON);
		// До окна настроек: оно сразу проверяет версию
		Services.get(UpdateApp.class).initialize(PomProperties.load(SBProperties.resUrl.run("properties/version.properties")));
		// This runs before the console binding below, which takes its scene from the primary
		// stage.
		new AppLoader(primaryStage, null);
		// Консоль по SHIFT+F9
		consoleInspector.bindMainScene(primaryStage.getScene());
	}

}

/*
 * Base JavaFX Application that loads fonts, runs StarterReflection over the raw arguments off the
 * FX thread, then calls startApp.
 */
package com.jalralor.core.fx.ui.starter;

import com.jalralor.core.fx.ui.theme.editor.fonts.Montserrat;
import com.jalralor.logger.RLogger;

import java.util.List;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.stage.Stage;

public abstract class StarterFX extends Application {
	

	@Override
	public void start(Stage primaryStage) throws Exception {
		
		Montserrat.loadFonts();// Подгружаем шрифты

		new Thread(() -> {
			
			List<String> args = getParameters().getRaw();
			try {
				new StarterReflection(args, this).execute();
			} catch (Exception e) {// Ошибкой пренебрегается
				RLogger.printStackTrace(e);
			}
			

			// Posted only after execute returns or fails, so startApp runs on the FX thread after
			// reflection.
			Platform.runLater(() -> {
				try {
					startApp(primaryStage, args);
				} catch (Exception e) {
					RLogger.printStackTrace(e);
				}
			});
		}).start();
	}
	
	protected abstract void startApp(Stage primarStage, List<String> args) throws Exception;
}

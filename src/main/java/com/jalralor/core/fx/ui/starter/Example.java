/*
 * Sample JavaFX entry point built on StarterFX, whose fields and methods carry annotations keyed
 * by launch argument names and values. StarterFX hands this instance and the raw arguments to a
 * reflective step before calling startApp. startApp prints the argument-bound values, reports when
 * the black theme flag is set, and decorates the primary stage with the MainFrameController theme
 * class through the loader field. The nested controller adds one row to its FXML table on start
 * and leaves both theme hooks empty.
 */
package com.jalralor.core.fx.ui.starter;

import com.jalralor.core.fx.console.FXConsoleInspector;
import com.jalralor.core.fx.ui.controller.initializer.InitializerData;
import com.jalralor.core.fx.ui.controller.loader.decorator.DecoratorsLoader;
import com.jalralor.core.fx.ui.controller.loader.decorator.ThemeInit;
import com.jalralor.core.fx.ui.controller.methods.StartInit;
import com.jalralor.core.fx.ui.starter.strategy.ForcedClosureProgramAction;
import com.jalralor.core.fx.ui.starter.strategy.Starter;
import com.jalralor.core.fx.ui.starter.strategy.StarterArg;
import com.jalralor.core.fx.ui.starter.strategy.StarterArgExists;
import com.jalralor.core.fx.ui.starter.strategy.StarterLoader;

import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TableView;
import javafx.stage.Stage;

public class Example extends StarterFX {
	
	/**
	 * The loader is declared with MainFrameController as its theme class, the same class startApp
	 * later passes to decorator.
	 */
	@StarterLoader(
			themeInit = MainFrameController.class
			)
	private DecoratorsLoader loader;
	
	@Starter
	private FXConsoleInspector consoleInspector;
	
	@StarterArg("get_test_string")
	private String testValue;
	
	@StarterArg("get_test_int")
	private int testInt;
	
	@StarterArg("get_test_bool")
	private int testBool;
	
	/**
	 * Flag keyed on the pair theme=black, which startApp reads to report the black theme.
	 */
	@StarterArgExists(value = "theme", equals = "black")
	private boolean blackThemeExists;
	
	@StarterArg("nums")
	private int[] nums;
	@StarterArg("NUMS")
	private Integer[] NUMS;
	@StarterArg("strings")
	private String[] strings;
	@StarterArg("booleans")
	private boolean[] booleans;
	@StarterArg("BOOLEANS")
	private Boolean[] BOOLEANS;

	@Override
	protected void startApp(Stage primartStage, List<String> args) throws Exception {
		
		System.err.println("testValue=" + this.testValue);
		System.err.println("testInt=" + this.testInt);
		System.err.println("testBool=" + this.testBool);
		
		if(this.blackThemeExists) {
			System.err.println("A black theme is used");
		}
		this.loader.decorator(primartStage, MainFrameController.class);
		
		// setText and setError are passed to InitializerData as method references.
		new DecoratorsLoader(null, new InitializerData(new Object(), 1L , this::setText, this::setError));
		
	}
	
	/**
	 * Shares the theme key with setWhite and differs only in the equals value.
	 */
	@StarterArg(
			value = "theme",
			equals = "black"
		)
	private void setBlack() {
		System.err.println("set_black_theme");
	}
	
	@StarterArg(
			value = "theme",
			equals = "white"
		)
	private void setWhite() {
		System.err.println("set_black_white");	
	}
	
	@StarterArg("with_params")
	private void setWithParams(String[] parameters) {
		
	}
	
	/**
	 * Prints each received parameter with the size suffix; an empty array prints nothing.
	 */
	@StarterArg(
			value = "FontSize",
			equals = "7"
	)
	private void setFontsSize7(String[] parameters) {
		for(String parameter : parameters)
			System.err.println(parameter + ", size=7");
	}

	/**
	 * setText and setError both have empty bodies.
	 */
	@StarterLoader
	private void setText(String text) {
		
	}
	
	@StarterLoader
	private void setError(Throwable error) {
		
	}
	
	class MainFrameController implements ThemeInit {
		
		@FXML
		private TableView<String> test;
		
		/**
		 * Relies on the FXML-injected test table; if the field is still null this throws
		 * NullPointerException.
		 */
		@StartInit
		private void startInit() {
			test.getItems().add("content");
		}

		@Override
		public void wrapThemeForScene(Scene scene) {
		}

		@Override
		public void wrapThemeForParent(Parent parent) {
		}
		
	}

	@ForcedClosureProgramAction
	private void forcedClosure() {
	System.exit("Как дела".hashCode() *0);// Exit status is always 0
	}
	
}

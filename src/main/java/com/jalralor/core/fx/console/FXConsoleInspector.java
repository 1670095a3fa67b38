/*
 * Redirects the process's standard output, error and input into one in-memory console and shows
 * its text in a JavaFX window drawn by a WebView. fastAnalyzeArgs picks which streams to redirect
 * from command-line flags and records whether the feature is off. bindMainScene then adds hotkeys
 * that open the window or save the log. The window is built lazily, rebuilt after being destroyed,
 * and reloads its whole page whenever the shared console text changes.
 */
package com.jalralor.core.fx.console;

import com.jalralor.core.fx.console.inpstream.ErrorStream;
import com.jalralor.core.fx.console.inpstream.TextInputControlStream;
import com.jalralor.core.fx.console.parser.ConsoleToHtmlParser;
import com.jalralor.core.fx.files.FileChooserBase;
import com.jalralor.core.fx.res.CoreFXRes;
import com.jalralor.core.fx.ui.JavaFX;
import com.jalralor.core.fx.ui.window.Decorator;
import com.jalralor.core.fx.ui.window.DecoratorBuilder;
import com.jalralor.core.gzip.GZip;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceStrategy;
import com.jalralor.core.util.ITUtils;
import com.jalralor.logger.RLogger;
import com.jfoenix.controls.JFXButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Set;

import javafx.application.Platform;
import javafx.collections.ObservableMap;
import javafx.event.ActionEvent;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

public final class FXConsoleInspector implements ServiceStrategy {

	/**
	 * Passed to the console stream's control when it is built, so later changes reach that
	 * control; starts as true.
	 */
	public final ValueProperty<Boolean> javaOrAnsi = new ValueProperty<>(true);
	private final ConsoleStream stream = new ConsoleStream(Charset.defaultCharset(), javaOrAnsi);
	/**
	 * Created by the first showStage call and replaced once its window has been destroyed.
	 */
	private ConsoleStage stage;

	/**
	 * Set only by fastAnalyzeArgs; bindMainScene checks it, so arguments must be analyzed before
	 * the scene is bound for the flags to matter.
	 */
	private boolean stopAll = false;

	private FXConsoleInspector() {}

	public void showStage() {
		if(stream == null) return;
		// A destroyed stage has dropped its text listener and closed its window, so a fresh one is
		// built instead.
		if(stage == null || stage.isDestroyed()) stage = new ConsoleStage();
		stage.show();
	}

	public void bindMainScene(Scene scene) {
		if(stopAll) return;
		ObservableMap<KeyCombination, Runnable> accelerators = scene.getAccelerators();
		accelerators.put(KeyCombination.keyCombination("SHIFT+F9"), this::showStage);
		accelerators.put(KeyCombination.keyCombination("CTRL+ALT+F12"),() -> saveInFile(null));
	}

	private void saveInFile(ActionEvent ignore) {
		try {
			File file = FileChooserBase.save("Сохранить лог в файл", "jLog", "jLog");
			// When no file is returned, nothing is written.
			if(file != null) {
				try (FileOutputStream fos = new FileOutputStream(file)) {
							// Writes the whole console text gzip-compressed; try-with-resources
							// closes the file even if compression throws.
							GZip.compress(stream.control.getConsoleAllText().get(), fos);
				}
			}
		} catch (Exception e) {
			// Failures are only logged, so the hotkey and button handlers never see them.
			RLogger.printStackTrace(e);
		}
	}

	public void fastAnalyzeArgs(Collection<String> args) {
		if(args == null) return;
		fastAnalyzeArgs(args.toArray(new String[0]));
	}

	public void fastAnalyzeArgs(String[] args) {
		if(args == null) return;
		// This local shadows the field and is copied into it only at the end.
		boolean stopAll = false;
		boolean out = true;
		boolean outErr = true;
		boolean in = true;
		for (int i = 0; i < args.length; i++) {
			// -consoleStopAll ends parsing at once, so flags after it are ignored.
			if(ITUtils.equals("-consoleStopAll", args[i])) {
				stopAll = true;
				break;
			}
			// A repeated flag falls through to branches that cannot match it. Example:
			// {"-consoleStopOut", "-consoleStopErr", "-consoleStopIn"} clears all three, making
			// stopAll true below, so nothing is redirected.
			if(out && ITUtils.equals("-consoleStopOut", args[i])) out = false;
			else if(outErr && ITUtils.equals("-consoleStopErr", args[i])) outErr = false;
			else if(in && ITUtils.equals("-consoleStopIn", args[i])) in = false;
		}
		// Redirecting is pointless when every stream is disabled
		if(!stopAll) stopAll = !(out | outErr | in);
		if(!stopAll) {
			if(out) {
				// RLogger and System share one stream, so logger output and System.out both reach
				// the console.
				RLogger.setOut(stream.out);
				System.setOut(stream.out);
			}
			if(outErr) {
				RLogger.setErr(stream.outErr);
				System.setErr(stream.outErr);
			}
			if(in) System.setIn(stream.in);
		}
		this.stopAll = stopAll;
	}

	@Override
	public void resetService() throws RestartServiceException {

	}

	/**
	 * out and outErr write to the same control output, so standard and error text appear together
	 * in the order written.
	 */
	class ConsoleStream {

		public ConsoleStream(Charset charset, ValueProperty<Boolean> javaOrAnsi){
			control = new TextInputControlStream(javaOrAnsi, charset);
			in = control.getIn();
			out = new PrintStream(control.getOut(), true, charset);
			outErr = new ErrorStream(control.getOut(), charset);
		}

		private final InputStream in;
		private final PrintStream out;
		private final TextInputControlStream control;
		private final PrintStream outErr;
	}

	class ConsoleStage {

		public ConsoleStage(){
			console.getEngine().loadContent(ConsoleToHtmlParser.initHtml());
			consoleText = stream.control.getConsoleAllText();
		}

		public void show() {
			// A stage that was already shown never builds a second window; it only comes to the
			// front if it is still showing.
			if(decorator != null){
				if(decorator.getStage().isShowing()) decorator.getStage().toFront();
				return;
			}
			// Hides and unmanages every tool-bar node so they take no layout space.
			Set<Node> nodes = console.lookupAll(".tool-bar");
			for (Node node : nodes.toArray(new Node[0])) {
				node.setVisible(false);
				node.setManaged(false);
			}
			console.setVisible(true);
			// Each text change reloads the whole page; runLater moves the load onto the JavaFX
			// thread, because writes can come from any thread.
			consoleText.addListener(newText -> {if(newText != null) Platform.runLater(() -> console.getEngine().loadContent(newText));});
			Platform.runLater(() -> console.getEngine().loadContent(consoleText.get()));
			VBox root = new VBox(console);
			root.setMaxWidth(Double.MAX_VALUE);
			root.setMaxHeight(Double.MAX_VALUE);
			console.setMaxWidth(Double.MAX_VALUE);
			console.setMaxHeight(Double.MAX_VALUE);
			VBox.setVgrow(console, Priority.ALWAYS);
			decorator = DecoratorBuilder.load(root, true, false, true, true);

			JFXButton saveBut = new JFXButton("Сохранить в файл");
			HBox.setMargin(saveBut, new Insets(0, 0, 0, 5));
			saveBut.setMinHeight(26);
			saveBut.setMaxHeight(26);
			saveBut.getStyleClass().add("buttonWhite");
			saveBut.setOnAction(FXConsoleInspector.this::saveInFile);
			decorator.setGraphic(new HBox(decorator.getGraphic(), saveBut));

			decorator.setOnCloseButtonAction(w -> destroy());
			Stage stage = decorator.getStage();
			stage.setTitle("Отладка");
			decorator.setVersion("1.0");
			stage.getIcons().add(JavaFX.createImage(CoreFXRes.resUrl.run("images/debugIcon.png")));
			JavaFX.setAdaptiveWindowSize(stage);

			ObservableMap<KeyCombination, Runnable> accelerators = stage.getScene().getAccelerators();
			// Both keys destroy the stage rather than hide it, so the next showStage builds a new
			// one.
			accelerators.put(KeyCombination.keyCombination("CTRL+W"), this::destroy);
			accelerators.put(KeyCombination.keyCombination("CTRL+Q"), this::destroy);
			accelerators.put(KeyCombination.keyCombination("CTRL+S"), () -> saveInFile(null));
			stage.show();
		}

		public void destroy() {
			this.destroyed = true;
			// Dropping the listeners stops a closed window from reloading on new text.
			consoleText.removeAllListeners();
			decorator.getStage().close();
		}

		public boolean isDestroyed() {
			return destroyed;
		}

		private final WebView console = new WebView();
		private final ValueProperty<String> consoleText;
		private Decorator decorator;
		private boolean destroyed = false;
	}
}

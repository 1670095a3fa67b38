/*
 * Runs a console-style program inside a JavaFX window. A TextInputControlStream joins a text field
 * and a WebView, and System.out, System.err, System.in and the RLogger streams are all redirected
 * to it before the subclass's invokeMain starts on its own daemon thread. Output reaches the page
 * as re-rendered HTML, and lines confirmed with Enter feed standard input.
 */
package com.jalralor.core.fx.ui.consoleview;

import com.jalralor.core.fx.console.inpstream.ErrorStream;
import com.jalralor.core.fx.console.inpstream.TextInputControlStream;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.logger.RLogger;

import java.io.PrintStream;
import java.nio.charset.Charset;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.TextField;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

/**
 * Консольная программа в окне JavaFX: стандартные потоки перенаправлены в окно,
 * {@link #invokeMain(String[])} выполняется в отдельном потоке.
 */
public abstract class ConsoleApplication extends Application {

	@Override
	public void start(Stage stage) {
		Charset charset = Charset.defaultCharset();
		TextInputControlStream stream = new TextInputControlStream(new ValueProperty<>(true), charset);

		WebView console = new WebView();
		TextField input = new TextField();
		stream.bind(input);
		console.getEngine().loadContent(stream.getConsoleAllText().get());
		// The listener can fire on the invokeMain thread, which writes the output, so the WebView
		// reload is handed to the FX thread with runLater.
		stream.getConsoleAllText().addListener(newText -> Platform.runLater(() -> console.getEngine().loadContent(newText)));
		VBox.setVgrow(console, Priority.ALWAYS);
		stage.setScene(new Scene(new VBox(console, input), 900, 600));
		stage.setTitle(getClass().getSimpleName());
		stage.show();
		input.requestFocus();

		PrintStream out = new PrintStream(stream.getOut(), true, charset);
		PrintStream err = new ErrorStream(stream.getOut(), charset);
		RLogger.setOut(out);
		RLogger.setErr(err);
		System.setOut(out);
		System.setErr(err);
		System.setIn(stream.getIn());

		// The streams are redirected before this thread starts, so the program's first print
		// already lands in the window; as a daemon, it does not keep the JVM alive on its own.
		Thread main = new Thread(() -> invokeMain(getParameters().getRaw().toArray(new String[0])), "invokeMain");
		main.setDaemon(true);
		main.start();
	}

	protected abstract void invokeMain(String[] args);
}

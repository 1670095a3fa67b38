/*
 * Checks that text written to the stream appears in the console HTML line by line, with
 * error-stream text coloured. It also checks that lines typed into a bound TextField and sent with
 * Enter can be read back from the input stream.
 */
package com.jalralor.core.fx.console.inpstream;

import com.jalralor.core.property.ValueProperty;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import javafx.application.Platform;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TextInputControlStreamTest {

	@Test
	void writtenTextAndTypedLines() {
		try {
			// startup throws IllegalStateException when the FX toolkit is already running. The
			// catch lets the test go on in both cases.
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyStarted) {}
		TextInputControlStream stream = new TextInputControlStream(new ValueProperty<>(true), StandardCharsets.UTF_8);
		PrintStream out = new PrintStream(stream.getOut(), true, StandardCharsets.UTF_8);
		out.println("Главное <меню>");
		new ErrorStream(stream.getOut(), StandardCharsets.UTF_8).println("ошибка");
		String html = stream.getConsoleAllText().get();
		// Spaces and angle brackets are escaped as HTML entities.
		assertTrue(html.contains("Главное&nbsp;&lt;меню&gt;</p>"), html);
		assertTrue(html.contains("color:#ff5370;\">ошибка</p>"), html);
		assertTrue(html.endsWith("</body></html>"));
		out.print("enter id:");
		assertFalse(stream.getConsoleAllText().get().contains("enter"));// строка не окончена

		// The field is created and bound on the FX thread, while the Scanner below waits on the
		// test thread until the typed lines arrive.
		Platform.runLater(() -> {
			TextField input = new TextField();
			stream.bind(input);
			for (String command : new String[]{"s", "exit now"}) {
				input.setText(command);
				input.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
			}
		});
		Scanner sc = new Scanner(stream.getIn());
		assertEquals("s", sc.nextLine());
		assertEquals("exit now", sc.nextLine());
		html = stream.getConsoleAllText().get();// приглашение выведено, введённое повторено
		// The prompt and the echoed command both use &nbsp; for their spaces.
		assertTrue(html.contains(">enter&nbsp;id:") && html.contains("exit&nbsp;now</p>"), html);
	}
}

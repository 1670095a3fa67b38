/*
 * Checks the string calculator Resolver: precedence, left-to-right subtraction and division,
 * fractional results, brackets and unary minus, and that each malformed input or division by zero
 * gives one error and no success. It also drives TextFieldCalc on the FX thread: Enter on a valid
 * field replaces the text with its result and sets the success style, while invalid text stays and
 * gets the error style.
 */
package com.jalralor.core.stringcalc;

import com.jalralor.core.fx.ui.textfield.TextFieldCalc;
import com.jalralor.core.stringcalc.objects.Response;

import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.control.TextField;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ResolverTest {

	/**
	 * A new Resolver per call keeps one expression's state from reaching the next.
	 */
	private static Response solve(String expression) {
		Resolver resolver = new Resolver();
		resolver.setExpression(expression);
		return resolver.solveExpression();
	}

	@Test
	void textFieldEvaluatesOnEnter() throws Exception {
		try {
			// Throws IllegalStateException when another test already started the toolkit.
			Platform.startup(() -> {});
		} catch (IllegalStateException alreadyStarted) {}
		CompletableFuture<String[]> texts = new CompletableFuture<>();
		Platform.runLater(() -> {
			TextField ok = new TextField("(1+2)*3");
			TextField bad = new TextField("(1+2*3");
			new TextFieldCalc(ok, false, "ok", "bad");
			new TextFieldCalc(bad, false, "ok", "bad");
			ok.fireEvent(new ActionEvent());
			bad.fireEvent(new ActionEvent());
			texts.complete(new String[]{ok.getText(), ok.getStyle(), bad.getText(), bad.getStyle()});
		});
		assertArrayEquals(new String[]{"9", "ok", "(1+2*3", "bad"}, texts.get());
	}

	@Test
	void rules() {
		assertEquals(14, solve("2+3*4").result);
		// Evaluated left to right: (2-3)-4 = -5, not 2-(3-4) = 3.
		assertEquals(-5, solve("2-3-4").result);
		assertEquals(2, solve("8/2/2").result);
		assertEquals(2.5, solve("10 / 4").result);
		assertEquals(20, solve("(2+3)*4").result);
		// -(1+(2))*2 = -(3)*2 = -6.
		assertEquals(-6, solve("-(1+(2))*2").result);
		// The second minus is a sign: 2-(-3) = 5.
		assertEquals(5, solve("2--3").result);
	}

	@Test
	void errors() {
		for (String s : new String[]{"(1+2", "1+2)", "()", "", "2*", "1.2.3", "2a", "1/0", "(1)(2)"}) {
			Response response = solve(s);
			assertFalse(response.success, s);
			assertEquals(1, response.errors.length, s);
		}
	}
}

/*
 * Evaluates an arithmetic expression in stages over a token list. setExpression tokenizes the
 * text, or expressionList supplies tokens directly. solveExpression then hands each parenthesised
 * group to EvaluateParentheses.condense, folds unary signs into numbers, checks that numbers and
 * operators alternate, and finally applies * and / before + and -. Failures come back as a
 * Response rather than an exception, and a bad character found while tokenizing is kept in error
 * and reported by the next solve.
 */
package com.jalralor.core.stringcalc;

import com.jalralor.core.stringcalc.objects.Response;
import com.jalralor.core.stringcalc.utils.EvaluateParentheses;

import java.util.LinkedList;
import java.util.List;

/** Solves an expression of numbers, + - * / and parentheses. */
public class Resolver {

	private List<String> formattedList = new LinkedList<>();
	private String error;

	/** Splits the text into numbers, operators and parentheses. */
	public void setExpression(String expression) {
		formattedList = new LinkedList<>();
		error = null;
		StringBuilder number = new StringBuilder();
		for (char c : expression.toCharArray()) {
			// Digits and dots collect into one number token, so "12.5" stays whole; a second dot
			// is only caught later, by parseDouble.
			if (Character.isDigit(c) || c == '.') {
				number.append(c);
				continue;
			}
			if (number.length() != 0) {
				formattedList.add(number.toString());
				number.setLength(0);
			}
			if ("+-*/()".indexOf(c) != -1) formattedList.add(String.valueOf(c));
			else if (!Character.isWhitespace(c)) error = "Invalid character: " + c;
		}
		if (number.length() != 0) formattedList.add(number.toString());
	}

	public void expressionList(List<String> formattedList) {
		this.formattedList = formattedList;
		error = null;
	}

	public Response solveExpression() {
		if (error != null) return Response.getError(error);
		List<String> list = formattedList;
		if (list.isEmpty()) return Response.getError("Input cannot be left blank");

		for (int i = 0; i < list.size(); i++) { /*Each parentheses group becomes its value.*/
			if (list.get(i).equals(")")) return Response.getError("Parentheses mismatch");
			if (list.get(i).equals("(")) {
				Response res = EvaluateParentheses.condense(list, i);
				if (!res.success) return res;
			}
		}

		// Example: [-, 3, *, -, 2] becomes [-3, *, -2]. The list shrinks as each sign merges, so
		// i+1 is read again after the removal, and a "-" before "-5" flips it to "5".
		for (int i = 0; i < list.size() - 1; i++) { /*A sign at the start or after an operator belongs to the number.*/
			if ((list.get(i).equals("-") || list.get(i).equals("+")) && (i == 0 || isOperator(list.get(i - 1))) && !isOperator(list.get(i + 1))) {
				String number = list.remove(i + 1);
				if (list.get(i).equals("-")) number = number.startsWith("-") ? number.substring(1) : "-" + number;
				list.set(i, number);
			}
		}

		// A valid list has odd length, with numbers at even indexes and operators at odd ones, so
		// size/2+1 slots hold every number. An even size means an operand is missing at one end.
		double[] values = new double[list.size() / 2 + 1];
		try {
			if (list.size() % 2 == 0) throw new NumberFormatException();
			for (int i = 0; i < list.size(); i += 2) {
				values[i / 2] = Double.parseDouble(list.get(i));
				if (i > 0 && !isOperator(list.get(i - 1))) throw new NumberFormatException();
			}
		} catch (NumberFormatException e) {
			return Response.getError("Invalid expression");
		}

		/*Multiplication and division first, then addition and subtraction, left to right.*/
		List<Double> terms = new LinkedList<>();
		List<String> signs = new LinkedList<>();
		double term = values[0];
		// Example: 2+3*4-6/2 gives values [2,3,4,6,2]. term starts at 2, + pushes 2 and starts 3,
		// *4 makes 12, - pushes 12 and starts 6, and /2 makes 3. This gives terms [2,12,3] and
		// signs [+,-], so the result is 2+12-3 = 11.
		for (int i = 1; i < list.size(); i += 2) {
			double value = values[(i + 1) / 2];
			switch (list.get(i)) {
				case "*": term *= value; break;
				case "/":
					if (value == 0) return Response.getError("Division by zero");
					term /= value;
					break;
				default:
					terms.add(term);
					signs.add(list.get(i));
					term = value;
			}
		}
		terms.add(term);
		double result = terms.get(0);
		for (int i = 0; i < signs.size(); i++)
			result += signs.get(i).equals("+") ? terms.get(i + 1) : -terms.get(i + 1);
		return Response.getSuccess(result);
	}

	/**
	 * The length check keeps signed numbers such as "-3" from counting as operators.
	 */
	private static boolean isOperator(String s) {
		return s.length() == 1 && "+-*/".contains(s);
	}
}

/*
 * Evaluates in place the parenthesised group that opens at index start of a token list. It finds
 * the matching close through RelatedParentheses and solves the inner tokens with a new Resolver.
 * It then removes the group and, on success, writes the numeric result where the opening
 * parenthesis stood.
 */
package com.jalralor.core.stringcalc.utils;

import com.jalralor.core.stringcalc.Resolver;
import com.jalralor.core.stringcalc.algorithms.RelatedParentheses;
import com.jalralor.core.stringcalc.objects.Response;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class EvaluateParentheses {

	
	public static Response condense(List<String> formattedList, int start) {
		
		HashMap<Integer, Integer> relatedParentheses = RelatedParentheses.evaluateRelations(formattedList);

		if (relatedParentheses.isEmpty())
			return Response.getError("Parentheses mismatch");
			
		// start must be a key in the map, otherwise unboxing null throws.
		int end = relatedParentheses.get(start);

		if (start + 1 == end)
			return Response.getError("Input cannot be left blank");
	

		Resolver newExpression = new Resolver();

		newExpression.expressionList(new LinkedList<>(formattedList.subList(start + 1, end)));

		Response res = newExpression.solveExpression();
		
		
		// Removes from end backwards so the lower indices stay valid. This runs even when solving
		// failed, which leaves the opening token in place.
		for (int t = end; t > start; t--) { /*Deleting all the elements that were inside the parentheses.*/
			formattedList.remove(t);
		}

		if (res.success)
			formattedList.set(start, Double.toString(res.result)); /*The parentheses are dragged out.*/
		
		
		return res;


	}
}

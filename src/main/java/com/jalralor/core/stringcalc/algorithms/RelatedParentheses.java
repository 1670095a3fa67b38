package com.jalralor.core.stringcalc.algorithms;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;

public class RelatedParentheses {

	/**
	 * Pairs every "(" of the list with its ")".
	 * @return index of "(" to index of ")"; empty when the parentheses mismatch.
	 */
	public static HashMap<Integer, Integer> evaluateRelations(List<String> formattedList) {
		HashMap<Integer, Integer> relations = new HashMap<>();
		Deque<Integer> open = new ArrayDeque<>();
		for (int i = 0; i < formattedList.size(); i++) {
			String s = formattedList.get(i);
			if (s.equals("(")) open.push(i);
			else if (s.equals(")")) {
				// A ")" with nothing open is a mismatch.
				if (open.isEmpty()) return new HashMap<>();
				relations.put(open.pop(), i);
			}
		}
		// A leftover "(" is also a mismatch. A list without parentheses gives an empty map too,
		// and ( ( ) ) gives {0=3, 1=2}.
		return open.isEmpty() ? relations : new HashMap<>();
	}
}

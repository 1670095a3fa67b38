/*
 * Consumes a value; splice passes the same value to both setters in order.
 */
package com.jalralor.core.util;

@FunctionalInterface
public interface Setter<T> {

	void run(T t);

	static <T> Setter<T> splice(Setter<T> oldT, Setter<T> newT) {
		return (T s) -> {
			oldT.run(s);
			newT.run(s);
		};
	}

}

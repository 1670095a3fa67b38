/*
 * Value supplier; splice tries the second getter only when the first yields null.
 */
package com.jalralor.core.util;

@FunctionalInterface
public interface Getter<T> {

	T run();

	static <T> Getter<T> splice(Getter<T> oldT, Getter<T> newT) {
		return () -> {
			T t = oldT.run();
			return t != null ? t : newT.run();
		};
	}

}

/*
 * Value supplier that may throw; splice calls the second only when the first returns null.
 */
package com.jalralor.core.util;

@FunctionalInterface
public interface GetterEx<T> {

	T run() throws Exception;

	static <T> GetterEx<T> splice(GetterEx<T> oldT, GetterEx<T> newT) {
		return () -> {
			T t = oldT.run();
			return t != null ? t : newT.run();
		};
	}

}

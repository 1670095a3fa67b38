/*
 * Consumer that may throw; splice feeds both in order, so an exception in the first skips the
 * second.
 */
package com.jalralor.core.util;

@FunctionalInterface
public interface SetterEx<T> {

	void run(T t) throws Exception;

	static <T> SetterEx<T> splice(SetterEx<T> oldT, SetterEx<T> newT) {
		return (T s) -> {
			oldT.run(s);
			newT.run(s);
		};
	}

}

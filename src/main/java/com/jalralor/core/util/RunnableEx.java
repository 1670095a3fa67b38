/*
 * Action that may throw; splice runs both in order, skipping the second if the first throws.
 */
package com.jalralor.core.util;

@FunctionalInterface
public interface RunnableEx {

	void run() throws Exception;

	static RunnableEx splice(RunnableEx oldT, RunnableEx newT) {
		return () -> {
			oldT.run();
			newT.run();
		};
	}

}

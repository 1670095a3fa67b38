package com.jalralor.core.util.exceptions;

import com.jalralor.core.util.RunnableEx;

/**
 * Выполнение кода с запасным действием на случай исключения.
 */
public final class EX {

	private EX() {}

	/**
	 * Выполняет {@code body}; если он бросил исключение, выполняет {@code onFail}.
	 */
	public static void exception(RunnableEx body, Runnable onFail) {
		try {
			body.run();
		} catch (Exception e) {
			onFail.run();
		}
	}

}

package com.jalralor.core.util.progress;

/**
 * Перевод значения прогресса в проценты для вывода.
 */
public final class ProgressCalc {

	private final int max;

	public ProgressCalc(int max) {
		this.max = max;
	}

	/**
	 * @return значение в процентах от максимума, например {@code "50%"}
	 */
	public String toUI(int value) {
		// Integer division truncates, so 1 of 3 gives "33%".
		return (max == 0 ? 0 : value * 100 / max) + "%";
	}

}

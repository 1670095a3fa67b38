package com.jalralor.core.tasks;

/**
 * Задача, которую {@link ExecuteTaskByTime} вызывает каждый такт.
 */
@FunctionalInterface
public interface Task {

	/**
	 * @param incrementTime сколько миллисекунд прошло с прошлого вызова
	 */
	void accept(long incrementTime);

}

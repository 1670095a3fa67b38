package com.jalralor.core.sorting;

/**
 *
 *	Тип значения, по которому алгоритм сортирует элементы списка.
 *    
 */

public enum SortType {

	STRING_WITH_NUMBER,
	INT,
	DOUBLE,
	/**
	 * Keys are "minutes:seconds.millis" strings, compared as total milliseconds.
	 */
	TIME
	
}

/*
 * Extracts from an element the key to sort by; the caller picks its type.
 */
package com.jalralor.core.sorting;

public interface FilterValue<F> {

	public <T> T filterFactory(F filter);
	
}

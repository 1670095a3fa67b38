/*
 * Callback that takes one value and returns nothing.
 */
package com.jalralor.netservice.services.udp.utils;

public interface RunnableGet<T> {

	void run(T value);
	
}

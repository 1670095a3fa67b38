/*
 * Checked exception that carries only a message text.
 */
package com.jalralor.netservice.services.udp.utils;

public class BrightFormatException extends Exception {

	public BrightFormatException(String message) {
		super(message);
	}

}

/*
 * Contract for turning one sport data array into another.
 */
package com.jalralor.stadiumboard.core.license;

public interface ModifySport {

	byte[] modify(final byte[] data);

}

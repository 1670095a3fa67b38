/*
 * Heap figures from Runtime: used is total minus free, free is max minus used; calcMemory
 * truncates bytes to MiB.
 */
package com.jalralor.core.util;

public final class Memory {

	private static final Runtime r = Runtime.getRuntime();

	private Memory() {
	}

	public static int calcMemory(long l) {
		return (int) (l / 1024 / 1024);
	}

	public static long getFreeMemory() {
		return r.maxMemory() - (r.totalMemory() - r.freeMemory());
	}

	public static long getUsedMemory() {
		return r.totalMemory() - r.freeMemory();
	}
}

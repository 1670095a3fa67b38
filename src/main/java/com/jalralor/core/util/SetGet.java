/*
 * Maps an input of type Set to a result of type Get.
 */
package com.jalralor.core.util;

@FunctionalInterface
public interface SetGet<Set, Get> {
	Get run(Set s);
}

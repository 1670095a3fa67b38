/*
 * Maps an input of type Set to a Get; run may throw any Exception.
 */
package com.jalralor.core.util;

@FunctionalInterface
public interface SetGetEx<Set, Get> {
	Get run(Set s) throws Exception;
}

/*
 * Single-method interface returning an int, usable as a lambda target.
 */
package com.jalralor.logger;

interface GetArrayLen {
public int get();
}

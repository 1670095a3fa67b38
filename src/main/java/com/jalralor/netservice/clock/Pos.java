/*
 * Four positions, declared in order from LEFT through RIGHT.
 */
package com.jalralor.netservice.clock;

public enum  Pos {
    LEFT, CENTER_LEFT, CENTER_RIGHT, RIGHT;
}

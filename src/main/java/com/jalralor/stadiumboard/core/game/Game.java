/*
 * Three game phases: no game, game started and game ended.
 */
package com.jalralor.stadiumboard.core.game;

public enum Game {
	NONE,
	START_GAME,
	END_GAME
}

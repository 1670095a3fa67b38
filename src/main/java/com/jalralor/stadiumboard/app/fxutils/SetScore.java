/*
 * Callback receiving a set score for the left or right team.
 */
package com.jalralor.stadiumboard.app.fxutils;

public interface SetScore {

	void set(boolean leftTeam, int setScore);
	
}

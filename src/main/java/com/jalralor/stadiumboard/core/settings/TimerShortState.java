/*
 * Three timer states with the short codes RUN 2, PAUSE 1 and FINISH 0. The static lookups cast any
 * integer type to short and map it back to a state.
 */
package com.jalralor.stadiumboard.core.settings;

public enum TimerShortState {
	RUN(2),
	PAUSE(1),
	FINISH(0);
	
	private final short master;
	
	private TimerShortState(final int master) {
		this.master = (short) master;
	}
	
	public short getState() {
		return master;
	}
	
	/**
	 * Casting to short truncates, so 65538 becomes 2 and gives RUN.
	 */
	public static TimerShortState getState(final int state) {
		return valToState((short	) state);
	}
	
	public static TimerShortState getState(final short state) {
		return valToState(state);
	}
	
	public static TimerShortState getState(final byte state) {
		return valToState((short) state);
	}
	
	/**
	 * Any code other than 1 or 2 gives FINISH, for example 5 or -1.
	 */
	private static TimerShortState valToState(final short value) {
		return (value == 2) ? RUN : ((value == 1) ? PAUSE : FINISH);
	}
}

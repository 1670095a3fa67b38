/*
 * Lists deletion durations, each pairing a length in seconds with a display label; EMPTY and OFF
 * both carry zero seconds.
 */
package com.jalralor.stadiumboard.core.utils;

/**
 * варианты продолжительности удалений
 *
 */
@SuppressWarnings("javadoc")
public enum DeletionsTime
{
	EMPTY(0, "Не выбран"), OFF(0, "Выкл"), TWO(120, "2 мин"), FOUR(240, "4 мин"), FIVE(300, "5 мин");

	private final int t;
	private final String s;

	DeletionsTime(int t, String s)
	{
		this.t = t;
		this.s = s;
	}

	public int getTime()
	{
		return t;
	}
	
	@Override
	public String toString()
	{
		return s;
	}
}

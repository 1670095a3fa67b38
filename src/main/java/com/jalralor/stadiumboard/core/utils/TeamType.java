/*
 * Defines the two sides, LEFT and RIGHT, each carrying a fixed set of byte values exposed as named
 * public fields, plus a static helper that maps one side to the other.
 */
package com.jalralor.stadiumboard.core.utils;

/**
 * типы команд для более удобного взаимодействия в коде
 *
 */
@SuppressWarnings("javadoc")
public enum TeamType
{
	/**
	 * Values are listed in constructor parameter order, not field declaration order: for LEFT the
	 * fourth value 15 goes to replacements and the fifth, 3, goes to falls, while the last three
	 * go to profile, attackBoardTimer and attackMainTimer.
	 */
	LEFT((byte) 0, (byte) 3, (byte) 13, (byte) 15, (byte) 3, (byte) 10, (byte) 0, (byte) 1, (byte) 2, (byte) 5,
			(byte) 6, (byte) 14, (byte) 16, (byte) 18, (byte) 20, (byte) 22, (byte) 25, (byte) 27, (byte) 0, (byte) 1,
			(byte) 0), RIGHT((byte) 1, (byte) 4, (byte) 14, (byte) 16, (byte) 4, (byte) 12, (byte) 2, (byte) 4,
					(byte) 5, (byte) 8, (byte) 9, (byte) 15, (byte) 17, (byte) 19, (byte) 21, (byte) 23, (byte) 26,
					(byte) 28, (byte) 3, (byte) 1, (byte) 0);

	public final byte title;
	public final byte timeoutBall;
	public final byte pointRstr;
	public final byte falls;
	public final byte parties;
	public final byte pointRnum;
	public final byte profile;
	public final byte attackBoardTimer;
	public final byte attackMainTimer;
	public final byte replacements;

	public final byte deletionsOne;
	public final byte deletionsTwo;
	public final byte nameDeletionsOne;
	public final byte nameDeletionsTwo;
	public final byte partiesOne;
	public final byte partiesTwo;
	public final byte partiesThree;
	public final byte partiesFour;
	public final byte partiesFive;
	public final byte partiesSix;
	public final byte partiesSeven;

	/**
	 * Parameters arrive in a different order from the field list above, so adding or moving a
	 * value means matching this signature rather than the fields.
	 */
	TeamType(byte title, byte timeoutBall, byte pointRstr, byte replacements, byte falls, byte parties, byte pointRnum,
			byte deletionsOne, byte deletionsTwo, byte nameDeletionsOne, byte nameDeletionsTwo, byte partiesOne,
			byte partiesTwo, byte partiesThree, byte partiesFour, byte partiesFive, byte partiesSix, byte partiesSeven,
			byte profile, byte attackBoardTimer, byte attackMainTimer)
	{
		this.title = title;
		this.timeoutBall = timeoutBall;
		this.pointRstr = pointRstr;
		this.falls = falls;
		this.parties = parties;
		this.pointRnum = pointRnum;
		this.profile = profile;
		this.attackBoardTimer = attackBoardTimer;
		this.attackMainTimer = attackMainTimer;
		this.replacements = replacements;
		this.deletionsOne = deletionsOne;
		this.deletionsTwo = deletionsTwo;
		this.nameDeletionsOne = nameDeletionsOne;
		this.nameDeletionsTwo = nameDeletionsTwo;
		this.partiesOne = partiesOne;
		this.partiesTwo = partiesTwo;
		this.partiesThree = partiesThree;
		this.partiesFour = partiesFour;
		this.partiesFive = partiesFive;
		this.partiesSix = partiesSix;
		this.partiesSeven = partiesSeven;
	}

	/**
	 * получить противоположную команду
	 * 
	 * @param type
	 *            {@link TeamType} текущая команда
	 * @return {@link TeamType} обратная команда
	 */
	public static TeamType getOtherType(TeamType type)
	{
		// Only LEFT maps to RIGHT; any other argument, RIGHT or null, yields LEFT.
		if (type == LEFT)
			return RIGHT;
		return LEFT;
	}
}

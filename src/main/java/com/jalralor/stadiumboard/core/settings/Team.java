/*
 * Holds one side's live display values as observable properties, plus two deletion timers that are
 * linked to each other. In tennis mode the point text and the integer score are kept in step by a
 * listener. SettingsSB reads and fixes these properties after each load and sets the segment
 * marker.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.UDPColor;
import com.jalralor.netservice.udp.UDPFont;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.game.DeletionsTimer;
import com.jalralor.stadiumboard.core.utils.TeamType;

public final class Team {
	protected static final int MAX_PARTIES = 8;
	protected static final int MAX_FALLS = 6;
	protected static final int MAX_POINT = 1000;
	/**
	 * SettingsSB.updateSegmentIndicator assigns this on both teams; null means no marker.
	 */
	protected String segment = null;
	private boolean isTennis = false;
	
	public final ValueProperty<Integer> pointInt = new ValueProperty<>(0);
	public final ValueProperty<Integer> pointBgColor = new ValueProperty<>(0);
	public final ValueProperty<Integer> pointTextColor = new ValueProperty<>(0);
	
	public final ValueProperty<Integer> timeoutBalls = new ValueProperty<>(0);
    public final ValueProperty<Integer> partiesOne = new ValueProperty<>(0);
	public final ValueProperty<Integer> partiesTwo = new ValueProperty<>(0);
	public final ValueProperty<Integer> partiesThree = new ValueProperty<>(0);
	public final ValueProperty<Integer> partiesFour = new ValueProperty<>(0);
	public final ValueProperty<Integer> partiesFive = new ValueProperty<>(0);
	public final ValueProperty<Integer> partiesSix = new ValueProperty<>(0);
	public final ValueProperty<Integer> partiesSeven = new ValueProperty<>(0);
	
	/**
	 * Each value is passed through UDPColor.clearTheColor and then UDPFont.clearTheFont.
	 */
	public final ValueProperty<String> name = new ValueProperty<>("Команда",
			s -> UDPFont.clearTheFont(UDPColor.clearTheColor(s)));
	public final ValueProperty<String> point = new ValueProperty<>("0",
			s -> UDPFont.clearTheFont(UDPColor.clearTheColor(s)));
	public final ValueProperty<String> parties = new ValueProperty<>("0");
	public final ValueProperty<String> falls = new ValueProperty<>("0");
	public final ValueProperty<String> replacement = new ValueProperty<>("0");
	public final ValueProperty<String> timerTextDeletionOne = new ValueProperty<>("0:00");
	public final ValueProperty<String> timerTextDeletionTwo = new ValueProperty<>("0:00");
	public final ValueProperty<String> nameDeletionOne = new ValueProperty<>("");
	public final ValueProperty<String> nameDeletionTwo = new ValueProperty<>("");
	
	private final DeletionsTimer deletionsTimerOne;
	private final DeletionsTimer deletionsTimerTwo;
	
	/**
	 * Both timers are built before initialize, which links each one to the other.
	 */
	public Team(final TeamType type, final SBFactory sb) {
		this.deletionsTimerOne = new DeletionsTimer(type, 1, sb);
		this.deletionsTimerTwo = new DeletionsTimer(type, 2, sb);
		addListeners();
	}
	
	public void initialize(final SBFactory sb) {
		deletionsTimerOne.init(sb, deletionsTimerTwo);
		deletionsTimerTwo.init(sb, deletionsTimerOne);
	}
	
	private void addListeners() {
		// Acts only while isTennis is true. "A" maps to 50 and empty text leaves pointInt
		// unchanged. Non-numeric text is logged, and then the text and the integer are both reset
		// to zero.
		point.addListener(s -> {
			if(isTennis) try {
				if(s.equals("A")) pointInt.set(50);
				else if(!s.isEmpty()) pointInt.set(Integer.parseInt(s));
			} catch(NumberFormatException e) {
				RLogger.printStackTrace(e);
				point.set("0");
				pointInt.set(0);
			}
		});
	}
	
	/**
	 * Any id other than 1 or 2 returns null.
	 */
	public DeletionsTimer getDeletionsTimer(final int id) {
		if(id == 1) return deletionsTimerOne;
		else if(id == 2) return deletionsTimerTwo;
		return null;
	}
}

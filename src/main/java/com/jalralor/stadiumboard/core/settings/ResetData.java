/*
 * Resets a connected board as a side effect of construction, and does nothing if no device is
 * selected. It first sends one query that writes blank or zero string sets, chosen by the current
 * string type, and then zeroes a fixed list of numeric values. After a pause it asks the device
 * for its timers, and resetTimers sends reset copies back from that answer. Finally it sets mode 0
 * and resets the skis thread service and the AB values. SettingsSB.reset builds an instance only
 * for these effects and then reloads the configuration.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.megafirmware.NumTypes;
import com.jalralor.netservice.udp.megafirmware.StringTypes;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsTimer;
import com.jalralor.netservice.udp.packetcomponents.NumData;
import com.jalralor.netservice.udp.packetcomponents.StrData;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerState;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.game.SkisThread;
import com.jalralor.stadiumboard.core.indexes.IStr;

final class ResetData {
	private U653Client service;
	private final ReadOnlyValueProperty<BoardActions> actions;
	private SkisThread skisThread;
	
	protected ResetData() throws Exception {
		final SBFactory sb = Services.getAndroid(SBFactory.class, SBFactory::new);
		actions = sb.getActions();
		
		// With no device the constructor returns early, so service and skisThread stay null and
		// nothing is sent.
		if(sb.deviceValueProperty().isEmpty()) return;
		
		service = Services.getAndroid(UDPCService.class, UDPCService::new).getClient(U653Client.class);
		StrData[] strings = getStrDataReset();
		NumData rnum = getRnum();
		// Sends every string set in one query, 34 ms apart, and only then the numeric reset. The
		// string type is read again when the query runs, not taken from the check in
		// getStrDataReset.
		actions.get().sendQuery(d -> {
			StringTypes stringType = actions.get().stringType.get();
			for(int i = 0; i < strings.length; i++) {
				service.strings.setStrings(d, strings[i], stringType);
				Thread.sleep(34);
			}
			service.others.setNum(d, rnum, NumTypes.RNUM);
		});
		
		// Waits before the timer request so it does not run straight after the string and number
		// writes.
		Thread.sleep(100);
		
		// Sends no data itself: the device answer goes to resetTimers, which queues its own write
		// of the reset timers.
		service.timers.get(sb.getDevice(), this::resetTimers, (byte)0, (byte)6);
		actions.get().sendQuery(d -> service.others.setMode(d, 0));
		skisThread = Services.get(SkisThread.class);
		skisThread.resetService();
		sb.getValuesAB().reset();
	}
	
	/**
	 * RSTRS uses a single set of 17 entries over arrOneForRstrs. Any other type uses three sets
	 * over arrOne, arrTwo and arrThreeForReset. Each entry is either empty or "0".
	 */
	private StrData[] getStrDataReset() {
		if(actions.get().stringType.get() == StringTypes.RSTRS) return new StrData[] {new StrData(new String[] {"", "", "0", "", "", "", "", "", "", "", "", "", "0", "0", "", "", ""}, IStr.arrOneForRstrs)};
		else return new StrData[] {new StrData(new String[] {"", "", "0", "", "", "", "", ""}, IStr.arrOne), new StrData(new String[] {"", "", "", "", "0", "0", "", ""}, IStr.arrTwo), new StrData(new String[] {""}, IStr.arrThreeForReset)};
	}
	
	private NumData getRnum() {
		// Pairs 24 indices with 24 zeros by position, so both arrays must keep the same length.
		return new NumData(new int[] {0, 1, 2, 3, 4, 10, 12, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 25, 26, 27, 28, 24, 29, 30}, new int[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
	}
	
	/**
	 * Assumes the answer holds at least two timers. The first is rewound so current equals its
	 * from value, the second is fully zeroed, and both keep their siren flag and are paused.
	 */
	private void resetTimers(final AnsTimer ansTimers) {
		final Timer main = ansTimers.getTimers().get(0);
		final Timer timeout = ansTimers.getTimers().get(1);
		
		// Главный таймер
		main.setCurrent(main.getFrom());
		main.setFields(true, true, true, true, true);
		main.setFlags(false, main.isSiren(), false, false, false, TimerShortState.PAUSE.getState());
		main.setState(TimerState.PAUSE);
		
		// Таймаут
		timeout.setCurrent(0);
		timeout.setTo(0);
		timeout.setFrom(0);
		timeout.setFields(true, true, true, true, true);
		timeout.setFlags(false, timeout.isSiren(), false, false, false, TimerShortState.PAUSE.getState());
		timeout.setState(TimerState.PAUSE);
		
		// Остальные таймеры обнуляются и ставятся на паузу
		final Timer zeroTimer = new Timer();
		zeroTimer.setCurrent(0);
		zeroTimer.setTo(0);
		zeroTimer.setFrom(0);
		zeroTimer.setFields(true, true, true, true, true);
		zeroTimer.setFlags(false, false, false, false, false, TimerShortState.PAUSE.getState());
		zeroTimer.setState(TimerState.PAUSE);
		
		final Timer[] timers = new Timer[] {
				main, // Главный таймер
				timeout, // Таймаут
				zeroTimer,
				zeroTimer,
				zeroTimer,
				zeroTimer
		};
		// timers[k] is written to the index at position k of the int array, so the order of both
		// arrays must match.
		actions.get().sendQuery(d -> service.timers.set(d, timers, new int[] {0, 6, 1, 2, 4, 5}));
	}
}

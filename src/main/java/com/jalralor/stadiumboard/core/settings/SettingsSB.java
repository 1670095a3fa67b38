/*
 * Keeps the board configuration and reloads it from the device. load clears cfg, marks an update
 * in progress and pauses timer processing. It then starts a WaitReceive around a LoadData. When
 * the data arrives, a new thread takes the same lock and notifies every registered UpdateCfg. It
 * also refreshes the segment marker and the displayed points, then clears the update flag and
 * resumes timers. reset writes defaults through ResetData first and then calls load.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.array.RArr;
import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.logger.RLogger;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.game.TimersControl;

public class SettingsSB {
	/**
	 * Guards load, reset and the completion callback, so listeners never run while a load or reset
	 * is still being set up.
	 */
	private final Object lock = new Object();
	private final ValueProperty<BoardActions> actions;
	private Runnable receiveTimeoutNotification;
	/**
	 * Written privately; callers see it only through the read-only isUpdate.
	 */
	private final ValueProperty<Boolean> update = new ValueProperty<>(false);
	public final ReadOnlyValueProperty<Boolean> isUpdate = new ReadOnlyValueProperty<>(update);
	private Configuration cfg = new Configuration();
	private final RArr<UpdateCfg> cfgListeners = new RArr<>();
	private Team teamLeft;
	private Team teamRight;
	private ValuesSB values;
	private TimersControl timersControl;
	
	public SettingsSB(ValueProperty<BoardActions> actions) {
		this.actions = actions;
	}
	
	public void setPrintMessage(final PrintMessage message) {
		final String title = "Требуется переподключение табло";
		final String msg = "Не удалось считать данные с табло! Повторно нажмите на кнопку \"Поиск\".";
		// The notification is stored, not shown; load hands it to WaitReceive as the action for
		// when no data arrives.
		receiveTimeoutNotification = () -> message.print(title, msg);
	}
	
	/**
	 * Fixes a text point left at "0" when the integer is nonzero. For example, "0" with 15 becomes
	 * "15", while "0" with 0 or "7" with 15 stays unchanged.
	 */
	private static void comparePoints(final ValueProperty<String> s, final ValueProperty<Integer> i) {
		if(s.get().equals("0") && i.get() != 0) s.set(""+i.get());
	}
	
	/**
	 * Must run before load or reset, which use timersControl, values and both teams.
	 */
	public void initialize(final SBFactory sb) {
		teamLeft = sb.getTeamLeft();
		teamRight = sb.getTeamRight();
		values = sb.getValues();
		timersControl = Services.getAndroid(TimersControl.class, TimersControl::new);
	}
	
	public void load() {
		synchronized(lock) {
			update.set(true);
			timersControl.setProcess(false);
			cfg.reset();
			// The completion callback runs on its own thread and waits on lock, so it cannot start
			// before load has released it.
			final WaitReceive wr = new WaitReceive(() -> new Thread(() -> {
				synchronized(lock) {
					for(int i = 0; i < cfgListeners.length(); i++) cfgListeners.get(i).updateConfiguration(cfg);
					updateSegmentIndicator();
					updateValues();
					
					update.set(false);
					timersControl.setProcess(true);
				}
			}).start(), receiveTimeoutNotification);
			try {
				final LoadData ld = new LoadData(cfg, actions);
				wr.setLoadData(ld);
				wr.start();
			} catch (Exception e) {
				RLogger.printStackTrace(e);
				update.set(false);
				timersControl.setProcess(true);
			}
		}
	}
	
	private void updateValues() {
		comparePoints(values.point, values.pointInt);
		comparePoints(teamLeft.point, teamLeft.pointInt);
		comparePoints(teamRight.point, teamRight.pointInt);
		
		// In tennis 50 is shown as "A", the reverse of the mapping in Team's point listener. For
		// example, 50 and 30 give "A" and "30".
		if(cfg.isTennis) {
			final int left = teamLeft.pointInt.get();
			final int right = teamRight.pointInt.get();
			teamLeft.point.set((left == 50) ? "A" : ""+left);
			teamRight.point.set((right == 50) ? "A" : ""+right);
		}
	}
	
	private void updateSegmentIndicator() {
		// The first set indicator flag wins, checked in the order plus1, plus2, plus3; with none
		// set the segment is null.
		final String segment = cfg.indicatorPlus1 ? "•" : (cfg.indicatorPlus2 ? "#" : (cfg.indicatorPlus3 ? "+" : null));
		final SBFactory sb = Services.getAndroid(SBFactory.class, SBFactory::new);
		sb.getTeamLeft().segment = segment;
		sb.getTeamRight().segment = segment;
		if(segment != null && cfg.isTennis) {
			sb.getValues().setKeepingBallSegment(0);
		} else if(cfg.onSegmentX) {
			sb.getValues().setKeepingBallSegment(1);
		} else {
			sb.getValues().setKeepingBallSegment(2);
		}
	}
	
	public void reset() {
		synchronized(lock) {
			try {
				update.set(true);
				timersControl.setProcess(false);
				// Only the constructor's side effects matter. load runs while the lock is still
				// held, which works because synchronized is reentrant.
				new ResetData();
				Thread.sleep(150);
				load();
			} catch (Exception e) {
				RLogger.printStackTrace(e);
				update.set(false);
				timersControl.setProcess(true);
			}
		}
	}
	
	public void addListenerCfg(final UpdateCfg uc) {
		// Duplicates are found by identity and rejected with an exception rather than ignored.
		for(final Object o : cfgListeners.getArray()) if(o == uc) throw new RuntimeException("UpdateCfg already exists");
		cfgListeners.add(uc);
	}
	
	public void removeListenerCfg(final UpdateCfg uc) {
		cfgListeners.remove(uc);
	}
	
	public Configuration getCfg() {
		return cfg;
	}
}

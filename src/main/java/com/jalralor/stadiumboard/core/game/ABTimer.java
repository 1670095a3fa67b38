/*
 * Runs one team's countdown on top of StandardTimer and ties it to the main game timer.
 * initialize() wires listeners so that stopping the main timer pauses this one, and starting it
 * again resumes it. Starting this timer also starts an unfinished main timer, and with syncAll on,
 * changes are mirrored onto otherTimer. parseTimer takes device readings, setTime and runTimer
 * queue a new sendTimer, and getSendTimers assembles what goes out next. initialize must run
 * before the listeners act, and setTimerTimeout must run before getSendTimers is called with sync
 * and timeout display both on.
 */
package com.jalralor.stadiumboard.core.game;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.util.ITUtils;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.packetcomponents.TimeType;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerParser;
import com.jalralor.netservice.udp.packetcomponents.TimerState;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.ABData;
import com.jalralor.stadiumboard.core.settings.Configuration;
import com.jalralor.stadiumboard.core.settings.TimerShortState;
import com.jalralor.stadiumboard.core.settings.UpdateCfg;
import com.jalralor.stadiumboard.core.utils.TeamType;

import java.util.List;

public class ABTimer extends StandardTimer implements UpdateCfg {
	private final ValueProperty<Boolean> onMainTimer;
	private final ValueProperty<Device> device;
	private final ValueProperty<Boolean> resetAfterMainTimer;
	private final TeamType teamType;
	private final ValueProperty<Boolean> timeoutInAttackBoardTemp;
	
	private final String clazzName;
	
	private Timer mainTimer;
	/**
	 * Seconds loaded into the next sendTimer. Every configuration update resets it to 14; setTime
	 * and updateTime set it otherwise.
	 */
	private int time = 14;
	/**
	 * Set when a running timer is halted while unfinished, so that the next start of the main
	 * timer restarts it.
	 */
	private boolean timerPaused = false;
	private ABTimer otherTimer;
	private ValueProperty<Boolean> syncAll;
	private StandardTimer rootTimer;
	private StandardTimer timerTimeout;
	private int startTime = 24;
	private ValueProperty<TeamType> timeoutSelect;
	
	public ABTimer(TeamType teamType, ABData data, ValueProperty<Boolean> resetAfterMainTimer, ValueProperty<Boolean> timeoutInAttackBoardTemp) {
		// The text, start/stop and siren properties come from ABData, so they are the same objects
		// anyone else holding that ABData sees.
		super((byte) 0, data.textTimer, data.startStop, data.siren);
		this.teamType = teamType;
		this.resetAfterMainTimer = resetAfterMainTimer;
		this.timeoutInAttackBoardTemp = timeoutInAttackBoardTemp;
		device = data.deviceValueProperty();
		onMainTimer = data.syncMainTimer;
		// For example, a pointRstr of 1 gives "ABTimer1". getSendTimers uses this name to register
		// once per timeout timer.
		clazzName = String.format("%s%d", getClass().getSimpleName(), teamType.pointRstr);
	}
	
	public void initialize(SBFactory sb, ABTimer otherTimer, ValueProperty<Boolean> syncAll) {
		this.syncAll = syncAll;
		this.otherTimer = otherTimer;
		sb.getSettings().addListenerCfg(this);

		ValueProperty<Boolean> mainTimerStartStop = sb.getValues().mainTimerStartStop;
		rootTimer = sb.getTimerMain();
		// Pauses only a timer that is started, unfinished and in RUN state. With sync on, the
		// partner timer is paused too.
		mainTimerStartStop.addListener(isStart -> {
			boolean isSync = isSync();
			if(startStop.get() && timer != null && ! isStart && ! timer.isFinish() && timer.getTimerState() == TimerState.RUN) {
				timerPaused = true;
				startStop.set(false);
				if(isSync) {
					otherTimer.timerPaused = true;
					otherTimer.startStop.set(false);
				}
			} else if(isStart && timerPaused) {
				startStop.set(true);
			} else if(timer != null && ! timer.isFinish()) {
				
			}
		});
		
		// Every start or stop marks this timer, and with sync the partner as well, for resending.
		// isFinish always ends as the inverse of the new state.
		startStop.addListener(isStart -> {
			boolean isSync = isSync();
			if(isSync)
				otherTimer.updateState = true;
			updateState = true;
			
			if(isStart) {
				// Starting this timer also starts the main timer unless the main timer has
				// finished. If it has finished, the start is undone at once.
				if(! rootTimer.timer.isFinish() && ! mainTimerStartStop.get())
					mainTimerStartStop.set(true);
				if(rootTimer.timer.isFinish()) {
					// Setting startStop inside its own listener re-enters this listener with
					// isStart false.
					startStop.set(false);
					if(isSync)
						otherTimer.startStop.set(false);
				}
				
				// The time is reloaded and queued in RUN state only while the main timer runs.
				if(rootTimer.startStop.get()) {
					updateTime();
					setTime(time, true);
					
					if(isSync)
						otherTimer.setTime(time, true);
				}
			} else if(timer != null && ! timer.isFinish() && timer.getTimerState() == TimerState.RUN) {
				timerPaused = true;
				if(isSync)
					otherTimer.timerPaused = true;
			} else {
				timerPaused = false;
				
				if(isSync)
					otherTimer.timerPaused = false;
			}
			
			if(isSync)
				otherTimer.isFinish.set(! isStart);
			isFinish.set(! isStart);
		});
		
		if(syncAll != null) { 
			// Turning sync on copies this timer's onMainTimer, reloads the time and queues it
			// paused on both timers. Turning it off zeroes only the partner.
			syncAll.addListener(isSyncTimers -> {
				if(isSyncTimers) {
					otherTimer.onMainTimer.setValue(this.onMainTimer);
					updateTime();
					otherTimer.setTime(this.time, false);
					setTime(this.time, false);
				} else {
					otherTimer.setTime(0, false);
				}
			});
			
			siren.addListener(nv -> {
				if(syncAll.get())
					otherTimer.siren.set(nv);
			});
			
			onMainTimer.addListener(nv -> {
				if(syncAll.get())
					otherTimer.onMainTimer.set(nv);
			});
		}
	}

	/**
	 * A reading that shows the timer finished stops it only when no new time is pending. This
	 * keeps a stale reading from cancelling a just-queued run.
	 */
	public void parseTimer(Timer timer, Timer mainTimer) {
		if(timer == null)
			return;
		
		this.timer = timer;
		this.mainTimer = mainTimer;
		String time = TimerParser.toSsMs(timer.getCurrent());
		textTimer.set(time);
		
		if(! isFinish.get() && timer.isFinish() && sendTimer == null) {
			isFinish.set(true);
			startStop.set(false);
		}
    }

	@Override
	protected Timer getSetTimer() { return null; }
	
	public boolean isFinish() { return isFinish.get(); }
	public void setFinish(boolean finish) { isFinish.set(finish); }
	
	/**
	 * With sync on, both timers get the time; otherwise the partner gets 0. For example,
	 * setTime(24) gives 24 and 24 with sync, or 24 and 0 without. Both are queued paused.
	 */
	public void setTime(int time) {
		int otherTime = 0;
		
		if(syncAll != null && syncAll.get()) { 
			otherTime = time;
			otherTimer.onMainTimer.setValue(this.onMainTimer);
		} 
		
		otherTimer.setTime(otherTime, false);
		setTime(time, false);
	}
	
	/**
	 * callPaused true queues a RUN timer; false queues a PAUSE timer. In the false case, startStop
	 * is then forced off, and its listener sets updateState, or updateState is set directly so the
	 * timer is still sent.
	 */
	private void setTime(int time, boolean callPaused) {
		timerPaused = false;
		sendTimer = new Timer(new int[] { time, time, 0 });
		sendTimer.setFields(true);
		sendTimer.setFlags(false, siren.get(), false, false, false, (short) 0);
		sendTimer.setState(callPaused ? TimerState.RUN : TimerState.PAUSE);
		this.time = time;
		
		if(! callPaused) {
			if(startStop.get())
				startStop.set(false);
			else updateState = true;
		}
	}
	
	@Override
	public void updateConfiguration(Configuration c) {
		time = 14;
	}
	
	/**
	 * The main timer is sent at index 3 whenever a reading exists. Its third flag, the one the
	 * last branch fills from isHide, is set when onMainTimer is false.
	 */
	protected ArrayTimers getSendTimers() {
		ArrayTimers timers = new ArrayTimers();
		
		if(mainTimer != null) {
			mainTimer.setFields(true);
			mainTimer.setFlags(false, false, ! onMainTimer.get(), false, false, (short) 0);
			timers.add(mainTimer, (byte) 3);
		}
		
		if(isSync() && timeoutInAttackBoardTemp.get()) {
			if(isSync()) {
				Timer timer = timerTimeout.nonResettableTimer;
				boolean update = true;

				// The timeout timer is added only the first time this clazzName is missing from
				// the shared registry, and the name is then recorded. Later calls skip it until
				// the name is removed.
				List<String> list = timerTimeout.registryClientsTimer;
				
				if(! list.isEmpty())
					for(String s : list)
						if(ITUtils.equals(clazzName, s)) {
							update = false;
							break;
						}
				
				if(update) {
					list.add(clazzName);
					timers.add(timer, index);
				}
			}
		} else if(updateState) {
			updateState = false;
			
			// A queued sendTimer takes priority and is sent on its own, with an early return.
			if(sendTimer != null) {
				timers.add(sendTimer, index);
				sendTimer = null;
				return timers;
			}

			final boolean timerRun = startStop.get();
			
			// This path needs a prior parseTimer or hideTimer, because it rebuilds the current
			// reading with RUN or PAUSE taken from startStop.
			this.timer.setFlags(
					false,
					siren.get(),
					this.timer.isHide(),
					false, false, (short) 0);
			this.timer.setFields(true, timerRun, timerRun, timerRun, true);
			this.timer.setState(timerRun ? TimerState.RUN : TimerState.PAUSE);
			timers.add(this.timer, index);
		}
		
		return timers;
	}

	/**
	 * With a nonzero reading, the time becomes startTime when resetAfterMainTimer is on, or else
	 * the seconds remaining. For example, with 9 seconds left the result is 24 by default when the
	 * flag is on, and 9 when it is off. No reading or a zero reading gives 0.
	 */
	private void updateTime() {
		if(timer != null) {
			int seconds = com.jalralor.netservice.udp.packetcomponents.TimerData.getS(timer, TimeType.CURRENT);
			
			if(seconds != 0) {
				if(isSync() && teamType == TeamType.RIGHT)
					this.time = resetAfterMainTimer.get() ? startTime : seconds;
				else
					this.time = resetAfterMainTimer.get() ? startTime : seconds;
				
				return;
			}
		}
		
		time = 0;
	}

	private boolean isSync() { return syncAll != null && syncAll.get(); }

	/**
	 * The zero timer with its third flag set replaces both the pending and the current timer, so
	 * the next send carries it.
	 */
	public void hideTimer() {
		Timer zeroTimer = getZeroTimer();
		zeroTimer.setFlags(false, false, true, false, false, TimerShortState.PAUSE.getState());
		sendTimer = zeroTimer;
		timer = zeroTimer;
		updateState = true;
	}
	
	public void runTimer(int time, boolean run) {
		// startTime is stored even when no device is assigned and nothing else happens.
		startTime = time;
		
		if(device.isEmpty())
			return;
		
		setTime(time);
		
		// The current value is scaled by 100, so 24 becomes 2400.
		if(timer != null)
			timer.setCurrent(time * 100);
		startStop.set(run);
	}
	
	/**
	 * Behaves like runTimer(time, true).
	 */
	public void runTimer(int time) {
		startTime = time;
		
		if(device.isEmpty())
			return;
		
		setTime(time);
		
		if(timer != null)
			timer.setCurrent(time * 100);
		startStop.set(true);
	}

	public void setTimerTimeout(StandardTimer timerTimeout, ValueProperty<TeamType> timeoutSelect) {
		// Throws if either field is already set, so the pair can be set only once.
		if(this.timerTimeout != null ||
				this.timeoutSelect != null)
			throw new RuntimeException("The timeout timer has already been initialized");
		
		this.timerTimeout = timerTimeout;
		this.timeoutSelect = timeoutSelect;
	}
	
	/**
	 * All values are zero, all fields are enabled and the state is PAUSE.
	 */
	public static Timer getZeroTimer() {
		Timer zeroTimer = new Timer();
		zeroTimer.setCurrent(0);
		zeroTimer.setTo(0);
		zeroTimer.setFrom(0);
		zeroTimer.setFields(true, true, true, true, true);
		zeroTimer.setFlags(false, false, false, false, false, TimerShortState.PAUSE.getState());
		zeroTimer.setState(TimerState.PAUSE);
		return zeroTimer;
	}
}

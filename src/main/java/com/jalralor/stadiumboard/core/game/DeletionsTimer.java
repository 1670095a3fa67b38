/*
 * Timer for one team's slot, numbered 1 or otherwise, that copies the main timer's run state. Each
 * start or stop sends the slot's name string to the devices through the U653Client string service,
 * blank when stopping. parseTimer shows readings and stops the timer once it finishes. getSetTimer
 * hands out at most one timer per change, preferring a queued one. init must run before use, since
 * it picks the indexes and properties.
 */
package com.jalralor.stadiumboard.core.game;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.services.Services;
import com.jalralor.netservice.services.udp.UDPCService;
import com.jalralor.netservice.services.udp.megafirmwares.u653.U653Client;
import com.jalralor.netservice.udp.packetcomponents.StrDataItem;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerParser;
import com.jalralor.netservice.udp.packetcomponents.TimerState;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.settings.BoardActions;
import com.jalralor.stadiumboard.core.settings.Team;
import com.jalralor.stadiumboard.core.settings.TimerShortState;
import com.jalralor.stadiumboard.core.utils.TeamType;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DeletionsTimer extends TimerData {
	/**
	 * Obtained once at class initialization and shared by every instance.
	 */
	private static final U653Client service =
		((UDPCService) Services.getAndroid(UDPCService.class, UDPCService::new)).getClient(U653Client.class);
	
	private final ReadOnlyValueProperty<BoardActions> actions;
	protected ValueProperty<Boolean> startStop = new ValueProperty<Boolean>(false);
	private final TeamType teamType;
	private final int number;
	protected byte index, nameIndex;
	protected ValueProperty<String> textTimer, textDeletions, nameDeletions;
	private DeletionsTimer otherTimer;
	protected final AtomicBoolean isFinish = new AtomicBoolean(false);
	protected Timer timer;
	protected volatile boolean updateState = false;
	protected Timer sendTimer;
	private ValueProperty<Boolean> mainTimerStartStop;
	private boolean updateDeletionNumber;

	public DeletionsTimer(TeamType teamType, int number, SBFactory sb) {
		actions = sb.getActions();

		// Each start or stop marks the timer for sending, sets isFinish to the inverse and sends
		// the name even when not running.
		startStop.addListener((isStart) -> {
			updateState = true;
			isFinish.set(! isStart);
			sendName(true, ! isStart);
		});
		this.teamType = teamType;
		this.number = number;
	}

	public void init(SBFactory sb, DeletionsTimer otherTimer) {
		this.otherTimer = otherTimer;
		mainTimerStartStop = sb.getValues().mainTimerStartStop;
		// Every main timer start or stop is copied onto this timer.
		mainTimerStartStop.addListener((newVal) -> { startStop.set(newVal); });
		Team team = sb.getTeam(teamType);

		// Number 1 selects the first slot and any other number the second. textDeletions and
		// nameDeletions point to the same property.
		if(number == 1) {
			nameIndex = teamType.nameDeletionsOne;
			nameDeletions = team.nameDeletionOne;
			index = teamType.deletionsOne;
			textTimer = team.timerTextDeletionOne;
			textDeletions = team.nameDeletionOne;
		} else {
			nameIndex = teamType.nameDeletionsTwo;
			nameDeletions = team.nameDeletionTwo;
			index = teamType.deletionsTwo;
			textTimer = team.timerTextDeletionTwo;
			textDeletions = team.nameDeletionTwo;
		}
		
		// Name edits reach the devices only while the timer runs.
		nameDeletions.addListener(e -> sendName(false, false));
	}

	/**
	 * Sends through the current BoardActions' sendQuery, using its string type, with "" when empty
	 * is true.
	 */
	private void sendName(boolean ignoreStartStop, boolean empty) {
		if(startStop.get() || ignoreStartStop)
			actions.get().sendQuery((device) ->
				service.strings.set(device, new StrDataItem(empty ? "" : nameDeletions.get(), nameIndex), actions.get().stringType.get())
			);
	}

	@Override
	public void parseTimer(Timer timer) {
		if(timer == null)
			return;

		this.timer = timer;
		String time = TimerParser.toMSs(timer.getCurrent());
		if(textTimer != null) textTimer.set(time);
		// The sendTimer check keeps a stale finished reading from stopping a timer whose new value
		// is still queued.
		if(! isFinish.get() && timer.isFinish() && sendTimer == null) {
			nameDeletions.set("");
			isFinish.set(true);
			startStop.set(false);
			updateDeletionNumber();
		}

		// Deferred by getSetTimer after a queued timer was handed out.
		if(updateDeletionNumber) {
			updateDeletionNumber = false;
			updateDeletionNumber();
		}
	}

	@Override
	protected Timer getSetTimer() {
		// Returns a timer only after a change has been flagged, then clears the flag. For example,
		// after setTimer(t), the next call returns t and the following call returns null.
		if(updateState && (sendTimer != null || timer != null)) {
			updateState = false;

			if(sendTimer != null) {
				Timer r = sendTimer;
				sendTimer = null;
				updateDeletionNumber = true;
				return r;
			}

			// Without a queued timer, the latest reading is resent with RUN or PAUSE taken from
			// startStop.
			updateDeletionNumber();
			TimerShortState state = startStop.get() ? TimerShortState.RUN : TimerShortState.PAUSE;
			timer.setFlags(false, false, false, false, false, state.getState());
			timer.setFields(true, false, false, false, true);
			timer.setState(startStop.get() ? TimerState.RUN : TimerState.PAUSE);
			return timer;
		}
		return null;
	}

	@Override
	protected byte getIndex() { return index; }

	public void setTimer(Timer timer) {
		sendTimer = timer;
		updateState = true;
	}

	private void updateDeletionNumber() {
	}

	/**
	 * Goes through startStop, so its listener resends the name and marks the state.
	 */
	public void setProcess(boolean process) { startStop.set(process); }
}

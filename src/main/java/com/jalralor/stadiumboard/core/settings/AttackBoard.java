/*
 * Owns the left and right attack boards and the options they share. Both ABData objects receive
 * the same resetAfterMainTimer and timeoutInAttackBoardTemp properties. initialize must run after
 * construction and before either board's startStop changes, because updateKeepingBalls reads
 * values and isUpdate, which are set only there. setTimeoutTimer links an outside timeout timer to
 * both boards' timers.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.netservice.udp.packetcomponents.TimeType;
import com.jalralor.netservice.udp.packetcomponents.Timer;
import com.jalralor.netservice.udp.packetcomponents.TimerData;
import com.jalralor.stadiumboard.core.SBFactory;
import com.jalralor.stadiumboard.core.game.ABTimer;
import com.jalralor.stadiumboard.core.game.StandardTimer;
import com.jalralor.stadiumboard.core.utils.TeamType;

public final class AttackBoard {
	private final ReadOnlyValueProperty<BoardActions> actions;

	private ValuesSB values;

	private final ABData left;
	private final ABData right;

	public final ValueProperty<Boolean> syncAll = new ValueProperty<Boolean>(false);
	public final ValueProperty<Boolean> resetAfterMainTimer = new ValueProperty<Boolean>(true);
	public final ValueProperty<Boolean> timeoutInAttackBoard = new ValueProperty<Boolean>(false);
	private final ValueProperty<Boolean> timeoutInAttackBoardTemp = new ValueProperty<Boolean>(false);

	private ReadOnlyValueProperty<Boolean> isUpdate;

	public AttackBoard(SBFactory sb) {
		actions = sb.getActions();
		left = new ABData(TeamType.LEFT, sb.getActions(), resetAfterMainTimer, timeoutInAttackBoardTemp);
		right = new ABData(TeamType.RIGHT, sb.getActions(), resetAfterMainTimer, timeoutInAttackBoardTemp);
		left.startStop.addListener(this::updateKeepingBalls);
		right.startStop.addListener(this::updateKeepingBalls);
	}

	/**
	 * The left timer is given the right timer and syncAll, while the right timer is given the left
	 * timer and null.
	 */
	public void initialize(SBFactory sb) {
		values = sb.getValues();
		isUpdate = sb.getSettings().isUpdate;
		left.timer.initialize(sb, right.timer, syncAll);
		right.timer.initialize(sb, left.timer, null);
	}

	public ABData getLeft() {
		return left;
	}

	public ABData getRight() {
		return right;
	}

	/**
	 * Acts only when ball keeping follows the attack boards, boards are not synced, no update is
	 * running and at least one device is set. The running state of each side is then copied into
	 * its team's ball-selected flag.
	 */
	private void updateKeepingBalls(Boolean ignore) {
		if (values.keepingBallRunAttackBoard.get() && !syncAll.get() && !isUpdate.get() && isDevice()) {
			boolean left = this.left.startStop.get();
			boolean right = this.right.startStop.get();
			values.oneTeamBallSelected.set(left);
			values.twoTeamBallSelected.set(right);
			actions.get().setKeepingBall(false);
		}
	}


	/**
	 * Reset.
	 */
	public void reset() {
		// Only a running side is touched.
		if (left.startStop.get())
			left.startStop.set(false);
		if (right.startStop.get())
			right.startStop.set(false);
	}


	public boolean isDevice() {
		return !left.device.isEmpty() || !right.device.isEmpty();
	}

	public void setTimeoutTimer(StandardTimer timeout, ValueProperty<Boolean> timeoutTimerStartStop, ValueProperty<TeamType> timeoutSelect) {


		// With the option on, the temporary flag turns on when the timeout starts with at most one
		// minute left. When the timeout stops, the left timer is given a zero timer and the flag
		// is cleared.
		timeoutTimerStartStop.addListener((nv) -> {
			if (timeoutInAttackBoard.get()) {
				if (nv && isMinute(timeout.getUserTimer()))
					timeoutInAttackBoardTemp.set(nv);
				if (!nv) {
					var zeroTimer = ABTimer.getZeroTimer();
					zeroTimer.setFields(true, false,false,false,false);
					left.timer.setTimer(zeroTimer);
					timeoutInAttackBoardTemp.set(false);
				}
			}
		});
		// Turning the option on or off recomputes the temporary flag from the timeout's current
		// run state and minutes.
		timeoutInAttackBoard.addListener((nv) -> {
			 timeoutInAttackBoardTemp.set(nv && timeoutTimerStartStop.get() && isMinute(timeout.getUserTimer()));
		});
		left.timer.setTimerTimeout(timeout, timeoutSelect);
		right.timer.setTimerTimeout(timeout, timeoutSelect);
	}
	
	/**
	 * True when the current minutes are 0 or 1, for example 1:30. Two or more minutes, or any
	 * error while reading them, gives false.
	 */
	private static boolean isMinute(Timer timer) {
		try {
			int m = TimerData.getM(timer, TimeType.CURRENT);
			if (m > 1) {
				return false;
			} 
			else 
				return true;
			
		} catch(Exception e) {
			return false;
		}
	}
}

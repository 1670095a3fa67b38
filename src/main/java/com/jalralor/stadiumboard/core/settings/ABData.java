/*
 * Holds the state of one attack board: its device, its running flag, its siren and sync flags and
 * its ABTimer. Setting a device asks BoardActions to read the board's stored flags, and the answer
 * fills siren and syncMainTimer. Clearing the device stops the board. A change to either flag
 * writes both back to the device when one is present.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.property.ReadOnlyValueProperty;
import com.jalralor.core.property.ValueProperty;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.megafirmware.device.Device;
import com.jalralor.netservice.udp.megafirmware.packets.ans.AnsStr;
import com.jalralor.stadiumboard.core.game.ABTimer;
import com.jalralor.stadiumboard.core.utils.TeamType;

public final class ABData {
	public final ValueProperty<String> textTimer = new ValueProperty<String>("0");
	protected final ValueProperty<Device> device = new ValueProperty<Device>();
	public final ValueProperty<Boolean> startStop = new ValueProperty<Boolean>(false);
	
	public final ValueProperty<Boolean> siren = new ValueProperty<Boolean>(false);
	public final ValueProperty<Boolean> syncMainTimer = new ValueProperty<Boolean>(false);
	
	public final ABTimer timer;
	private final ReadOnlyValueProperty<BoardActions> actions;

	@SuppressWarnings("javadoc")
	protected ABData(TeamType teamType, ReadOnlyValueProperty<BoardActions> actions, ValueProperty<Boolean> resetAfterMainTimer, ValueProperty<Boolean> timeoutInAttackBoardTemp) {
		this.actions = actions;
		timer = new ABTimer(teamType, this, resetAfterMainTimer, timeoutInAttackBoardTemp);
		siren.addListener(this::saveSirenAndSyncMainTimerData);
		syncMainTimer.addListener(this::saveSirenAndSyncMainTimerData);
		device.addListener(this::deviceListener);
	}
	
	/**
	 * No device means nothing can run, so startStop is turned off. Otherwise the read runs through
	 * BoardActions with readBoardValues as its callback.
	 */
	private void deviceListener(Device newDevice) {
		if (newDevice==null)
			startStop.set(false);
		else
			actions.get().readAttackBoardValues(newDevice, this::readBoardValues);
	}
	
	private void readBoardValues(AnsStr ans) {
		// A failed read falls back to both flags off. Otherwise the first answer string is
		// decoded. Setting the flags here can also reach saveSirenAndSyncMainTimerData, which
		// writes the pair back.
		final ABBoardData data = ans.isException()? new ABBoardData(false, false) : new ABBoardData(ans.getStrings().getString(0));
		siren.set(data.siren);
		syncMainTimer.set(data.syncMainTimer);
	}
	
	/**
	 * Both flags are always saved together, whichever one changed.
	 */
	private void saveSirenAndSyncMainTimerData(Boolean ignore) {
		if (!device.isEmpty()) {
			actions.get().saveAttackBoardValues(device.get(), new ABBoardData(siren.get(), syncMainTimer.get()));
		}
	}

	public ValueProperty<Device> deviceValueProperty() {
		return device;
	}

	public ABTimer getTimer() {
		return timer;
	}

	public void launchSiren() {
		try {
			actions.get().client.timers.launchSirena(device.get(), 7);
		}
		catch(Exception e) {
			RLogger.printStackTrace(e);
		}
	}
}

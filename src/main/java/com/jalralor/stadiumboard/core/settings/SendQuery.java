/*
 * Runs one device action against the primary device and then against each extra device. A failure
 * on one device is logged and does not stop the others. The thread itself does no work in run.
 */
package com.jalralor.stadiumboard.core.settings;

import com.jalralor.core.property.ValueProperty;
import com.jalralor.core.util.SetterEx;
import com.jalralor.logger.RLogger;
import com.jalralor.netservice.udp.megafirmware.device.Device;

import java.util.ArrayList;
import java.util.List;

public final class SendQuery extends Thread {
	private final ValueProperty<Device> device;
	private final List<SetterEx<Device>> requests = new ArrayList<>();
	private boolean exit = false;
	private final List<Device> extraDevices;
	
	public SendQuery(final ValueProperty<Device> device, final List<Device> extraDevices) {
		this.device = device;
		this.extraDevices = extraDevices;
	}
	
	@Override
	public void run() {
	}
	
	private void mySleep(final long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * Reads the primary device when called, so it follows later changes to the property. Null
	 * extra devices are skipped.
	 */
	public void send(final SetterEx<Device> query) {
		try {
			query.run(device.get());
		} catch (Exception e) { RLogger.printStackTrace(e); }
		if(!extraDevices.isEmpty()) {
			for(final Device d : extraDevices) {
				if(d != null) try {
					query.run(d);
				} catch (Exception e) { RLogger.printStackTrace(e); }
			}
		}
	}
	
	/**
	 * Sets the exit flag and interrupts the thread.
	 */
	public void close() {
		exit = true;
		interrupt();
	}
}

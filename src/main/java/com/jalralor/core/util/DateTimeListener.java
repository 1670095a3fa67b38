/*
 * Publishes the current date, time and date-time as strings to three listener lists once a second
 * from a service thread. Adding a listener sets process and interrupts the thread's idle sleep so
 * the one-second loop starts. The loop clears process and idles again once all three lists are
 * empty. close and resetService end the loop through exit and an interrupt.
 */
package com.jalralor.core.util;

import com.jalralor.core.array.RArr;
import com.jalralor.core.property.ValueListener;
import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;

import java.util.Date;

public class DateTimeListener extends ServiceThread {

	private boolean exit = false, process = false;

	private final RArr<ValueListener<String>> date = new RArr<>(), time = new RArr<>(), dateTime = new RArr<>();

	private DateTimeListener() {
	}

	@Override
	public void run() {
		while (!exit) {
			while (process) {
				Date d = new Date();
				// Index 5 is the year, 1 the month, 2 the day and 3 the clock time, so dd reads
				// year, month, day.
				String[] s = d.toString().split(" ");
				// Date.toString(): "EEE MMM dd HH:mm:ss zzz yyyy"
				String dd = String.format("%s %s %s", s[5], s[1], s[2]);
				Object[] o = date.getArray();
				for (int j = 0; j < o.length; j++) {
				}
				changeValue(date, dd);
				//TimeListener
				changeValue(time, s[3]);
				//DateTimeListener
				changeValue(dateTime, String.format("%s %s", dd, s[3]));

				//сounter validation
				if (date.isEmpty() && time.isEmpty() && dateTime.isEmpty()) process = false;
				try {
					// An interrupt here is swallowed, and the loop simply rechecks process.
					sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			if (!exit)
				try {
					// With nothing to publish, the thread sleeps indefinitely until changeProcess
					// or close interrupts it; the outer loop then rechecks exit and process.
					sleep(Long.MAX_VALUE);
				} catch (InterruptedException e) {
				}
		}
	}

	private static void changeValue(RArr<ValueListener<String>> arr, String value) {
		if (arr.isEmpty()) return;
		Object[] o = arr.getArray();
		for (int j = 0; j < o.length; j++) {

			((ValueListener) o[j]).change(value);
		}
	}

	public void addListenerDate(ValueListener<String> l) {
		date.add(l);
		changeProcess();
	}

	public void removeListenerDate(ValueListener<String> l) {
		date.remove(l);
	}

	public void addListenerTime(ValueListener<String> l) {
		time.add(l);
		changeProcess();
	}

	public void removeListenerTime(ValueListener<String> l) {
		time.remove(l);
	}

	public void addListenerDateTime(ValueListener<String> l) {
		dateTime.add(l);
		changeProcess();
	}

	public void removeListenerDateTime(ValueListener<String> l) {
		dateTime.remove(l);
	}

	/**
	 * When process is already true, the running loop reaches new listeners on its next tick, so no
	 * wake-up is needed.
	 */
	private void changeProcess() {
		if (process) return;
		if (dateTime.isEmpty() && !date.isEmpty() && !time.isEmpty()) return;
		process = true;
		interrupt();
	}

	@Override
	public Runnable close() {
		return () -> {
			exit = true;
			process = false;
			interrupt();
		};
	}

	@Override
	public void resetService() throws RestartServiceException {
		super.resetService();
		try {
			close().run();
			exit = false;
			process = false;
			date.removeAll();
			time.removeAll();
			dateTime.removeAll();
		} catch (Exception e) {
			throw new RestartServiceException(this);
		}
	}
}

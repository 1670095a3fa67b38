/*
 * Timer task that fails requests older than the timeout: each is removed from the shared map, its
 * callback gets an error, and its device is marked as not connected.
 */
package com.jalralor.netservice.services.udp.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

public class TimeoutChecker extends TimerTask {

	private final Map<Integer, RequestHandler> requests;
	
	private final int timeout;

	public TimeoutChecker(Map<Integer, RequestHandler> requests, int timeout) {
		this.requests = requests;
		this.timeout = timeout;
	}
	
	@Override
	public void run() {
		// Scans a copy so entries can be removed from the live map during the scan.
		var reqClone = new HashMap<>(requests);
		long currentTimestamp = System.currentTimeMillis();
		// Age must strictly exceed timeout, in milliseconds; an age exactly equal to it has not
		// yet expired.
		reqClone.keySet().stream().filter(key -> (currentTimestamp - reqClone.get(key).getSentTimestamp()) > timeout).forEach(id -> {
			RequestHandler rh = requests.remove(id);
			rh.nullifyOnReceive("Время ожидания истекло");
			rh.getDevice().setConnect(false);
		});
	}

}

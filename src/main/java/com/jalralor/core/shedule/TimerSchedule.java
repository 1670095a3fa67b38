/*
 * Service thread whose run body is empty; close hands back a no-op task and reset defers entirely
 * to the parent.
 */
package com.jalralor.core.shedule;

import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThread;

public class TimerSchedule extends ServiceThread {
	
	
	@Override
	public void run() {
		
	}
	
	
	@Override
	public Runnable close() {
		
		return ()->{};
	}
	
	@Override
	public void resetService() throws RestartServiceException {
		super.resetService();
	}
	
}

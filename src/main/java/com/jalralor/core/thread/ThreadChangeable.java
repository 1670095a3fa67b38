/*
 * Thread that keeps running a replaceable Runnable, pausing between runs, while process is on.
 * Otherwise it sleeps with no time limit until it is interrupted. setProcess and close both
 * interrupt the thread, which cuts the current sleep short so the change takes effect at once.
 * close also ends the outer loop for good.
 */
package com.jalralor.core.thread;

public class ThreadChangeable extends Thread {
	
	private Runnable runnable;
	
	private boolean exit = false;
	private boolean process = false;
	
	private long waiting;

	
	public ThreadChangeable(String name) {
		super(name);
	}
	
	public ThreadChangeable(String name, Runnable runnable) {
		super(name);
		this.runnable = runnable;
	}
	
	public ThreadChangeable(String name, Runnable runnable, int waitingInSeconds) {
		super(name);
		this.runnable = runnable;
		setWaiting(waitingInSeconds);
	}
	
	public ThreadChangeable setRunnable(Runnable runnable) {
		this.runnable = runnable;
		return this;
	}
	
	public ThreadChangeable setWaiting(int seconds) {
		// The product is computed as an int before it is widened to long.
		this.waiting = seconds*1000;
		return this;
	}
	
	public ThreadChangeable setWaiting(long millis) {
		this.waiting = millis;
		return this;
	}
	
	public ThreadChangeable setProcess(boolean process) {
		this.process = process;
		interrupt();
		return this;
	}
	
	public void close() {
		exit = true;
		process = false;
		interrupt();
	}
	
	@Override
	public void run() {

		while (!exit) {
			
			while (process) {
				// A null runnable throws here and ends the thread.
				runnable.run();
				mySleep(waiting);
			}
			
			if (!exit)
				mySleep(Long.MAX_VALUE);
			
		}
		
	}
	
	
	/**
	 * An interrupt is swallowed; it only ends the sleep early, and the loops then re-read exit and
	 * process.
	 */
	private void mySleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {}
	}
	
	public ThreadChangeable startThread() {
		super.start();
		return this;
	}
}

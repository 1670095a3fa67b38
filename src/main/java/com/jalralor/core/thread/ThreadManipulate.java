/*
 * Contract for a worker that can be closed or switched on and off.
 */
package com.jalralor.core.thread;

public interface ThreadManipulate {

	public void close();
	
	public void setProcess(boolean process);
	
}

/*
 * Service that on each tick gives every registered Task the increment, 100 by default. The list is
 * guarded by the instance lock. Each tick iterates over a copy, so tasks can be added or removed
 * during a pass, even from inside a task.
 */
package com.jalralor.core.tasks;

import com.jalralor.core.services.RestartServiceException;
import com.jalralor.core.services.ServiceThreadRed;

import java.util.ArrayList;

public class ExecuteTaskByTime extends ServiceThreadRed {


	private ArrayList<Task> tasks;
	private long incrementTime;


	protected ExecuteTaskByTime() {
		super(100L, true);

		initExecuteTaskByTime();
	}

	private void initExecuteTaskByTime() {

		tasks = new ArrayList<>();
		incrementTime = 100;

		process = true;
	}

	@Override
	public void running() throws Exception {

		ArrayList<Task> snapshot;
		synchronized (this) {
			// The copy is taken under the lock, but the tasks run outside it, so add and remove
			// are not blocked while the tasks execute.
			snapshot = new ArrayList<>(tasks);
		}
		for (Task task : snapshot)
			task.accept(incrementTime);

	}

	public long getIncrementTime() {
		return this.incrementTime;
	}

	public void setIncrementTime(long incrementTime) {
		this.incrementTime = incrementTime;
	}

	public synchronized void add(Task task) {
		tasks.add(task);
	}

	public synchronized void remove(Task task) {
		tasks.remove(task);
	}

	public synchronized Task remove(int index) {
		return tasks.remove(index);
	}

	public synchronized void clearTask() {
		if (!tasks.isEmpty())
			tasks.clear();
	}

	/**
	 * After the parent reset, runs the close action and rebuilds an empty task list with the
	 * default increment. Any failure in those steps is rethrown as RestartServiceException.
	 */
	@Override
	public void resetService() throws RestartServiceException {

		super.resetService();
		
		try {
			
			close().run();

			initExecuteTaskByTime();

		} catch (Exception e) {
			throw new RestartServiceException(this);
		}
	}

}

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

		if (!tasks.isEmpty())
			for (Task task : tasks)
				task.accept(incrementTime);

	}

	public long getIncrementTime() {
		return this.incrementTime;
	}

	public void setIncrementTime(long incrementTime) {
		this.incrementTime = incrementTime;
	}

	public void add(Task task) {
		tasks.add(task);
	}

	public void remove(Task task) {
		tasks.remove(task);
	}

	public Task remove(int index) {
		return tasks.remove(index);
	}

	public void clearTask() {
		if (!tasks.isEmpty())
			tasks.clear();
	}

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

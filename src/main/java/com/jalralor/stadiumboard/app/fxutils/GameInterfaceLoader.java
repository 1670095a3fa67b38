/*
 * Runs queued UI-loading tasks in parallel on a fixed pool and calls a finish action once all of
 * them have completed. run sizes the pool to the task count plus one, and a dispatcher task
 * submits every queued task. The wrapper that finishes last submits the finish action followed by
 * shutdownNow.
 */
package com.jalralor.stadiumboard.app.fxutils;

import com.jalralor.core.array.RArr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**Used for an asynchronous load game interface*/
public final class GameInterfaceLoader {

	private ExecutorService executor;
	private final RArr<Runnable> list;
	private final Runnable finish;
	private final AtomicInteger countFinished = new AtomicInteger();

	public GameInterfaceLoader(Runnable finish) {
		list = new RArr<>();
		this.finish = finish;
	}

	public void run() {
		executor = Executors.newFixedThreadPool(list.length() + 1);
		executor.submit(() -> {
			for(int i = 0;i < list.length();i++) {
				executor.submit(list.get(i));
			}
		});
	}

	/**
	 * All tasks must be added before run, since each completion compares the shared counter with
	 * the list length.
	 */
	public void addTask(Runnable r) {
		list.add((Runnable) () -> {
			r.run();
			// tasks run in parallel, so the counter must be updated atomically
			if(countFinished.incrementAndGet() == list.length()) {
				executor.submit(() -> {
					finish.run();
					executor.shutdownNow();
				});
			}
		});
	}

}

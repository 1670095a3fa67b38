/*
 * Checks how Services handles instances. get keeps one instance per class until deleteServices
 * removes it and runs its close runnable. getAnUnregisteredClass makes a fresh instance each time,
 * and get does not reuse it. Resetting alternative services leaves their task and sender threads
 * working.
 */
package com.jalralor.core.services;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.jalralor.core.tasks.ExecuteTaskByTime;
import com.jalralor.stadiumboard.core.nvstrlist.StringSender;

import org.junit.jupiter.api.Test;

class ServicesTest {

	static class Registered implements ServiceStrategy {
		/**
		 * Counted down by the runnable that close returns, so the test can wait, with a timeout,
		 * for the close to run.
		 */
		static final CountDownLatch closed = new CountDownLatch(1);
		private Registered() {}
		@Override public Runnable close() { return closed::countDown; }
		@Override public void resetService() {}
	}

	static class Unregistered implements ServiceStrategy {
		@Override public void resetService() {}
	}

	@Test
	void oneInstanceUntilDeletedThenClosedAndCreatedAnew() throws InterruptedException {
		Registered a = Services.get(Registered.class);
		assertSame(a, Services.get(Registered.class));
		Services.deleteServices(Registered.class);
		assertTrue(Registered.closed.await(5, TimeUnit.SECONDS));
		assertNotSame(a, Services.get(Registered.class));
	}

	@Test
	void unregisteredClassIsNotKept() {
		Unregistered a = Services.getAnUnregisteredClass(Unregistered.class);
		assertNotSame(a, Services.getAnUnregisteredClass(Unregistered.class));
		assertNotSame(a, Services.get(Unregistered.class));
	}

	/** Перезапуск всех сервисов оставляет потоки сервисов работать */
	@Test
	void resetKeepsThreadServicesRunning() throws InterruptedException {
		Service services = Services.createAlternativeServices("reset");
		ExecuteTaskByTime tasks = services.get(ExecuteTaskByTime.class);
		StringSender sender = services.get(StringSender.class);
		// An empty result from resetServices is the success condition here.
		assertTrue(services.resetServices().isEmpty());
		CountDownLatch ticked = new CountDownLatch(1);
		// A task added after the reset must still fire within 5 seconds, showing the timed-task
		// thread survived it.
		tasks.add(time -> ticked.countDown());
		assertTrue(ticked.await(5, TimeUnit.SECONDS));
		// join waits at most one second, after which the sender thread must still be alive.
		sender.join(1000);
		assertTrue(sender.isAlive());
	}
}

package com.jalralor.stadiumboard.core.utils;

import com.jalralor.core.array.RArr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * асинхронная загрузка игрового интерфейса
 *
 */
public final class GameInterfaceLoader
{
	private ExecutorService executor;

	private final RArr<Runnable> list;
	private final Runnable finish;

	private final AtomicInteger countFinished = new AtomicInteger();

	/**
	 * создание класса загрузки игровых контроллеров
	 * 
	 * @param finish
	 *            - {@link Runnable}, будет выполнен по окончании загрузки всех
	 *            задач
	 */
	public GameInterfaceLoader(Runnable finish)
	{
		this.list = new RArr<>();
		this.finish = finish;
	}

	/**
	 * запуск в работу
	 */
	public void run()
	{
		// One thread runs the submitting task and one is left for each task. The finish job is
		// queued if no thread is free.
		executor = Executors.newFixedThreadPool(list.length() + 1);
		executor.submit(() ->
		{
			for (int i = 0; i < list.length(); i++)
			{
				executor.submit(list.get(i));
			}
		});
	}

	/**
	 * добавить новую задачу
	 * 
	 * @param r
	 *            - {@link Runnable}
	 */
	public void addTask(Runnable r)
	{
		// Every task must be added before run(). The count is checked against list.length() when
		// each task completes.
		list.add(() ->
		{
			r.run();
			// Only the task that brings the count up to the total queues finish. With no tasks
			// added, finish never runs.
			if (countFinished.incrementAndGet() == list.length())
			{
				executor.submit(() ->
				{
					finish.run();
					// The pool stops right after finish, so no work can be submitted after it.
					executor.shutdownNow();
				});
			}
		});
	}
}

/*
 * Builds fixed-size thread pools for downloads. newExecutor picks a LIFO or FIFO queue and hands
 * the pool this factory, which names, groups and prioritises each worker thread.
 */
package com.privoro.download;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread factory for fixed-size executors with a LIFO or FIFO task queue
 */
public class DownloadThreadFactory implements ThreadFactory {

	private final int priority;
	private final AtomicInteger poolNumber = new AtomicInteger(1);
	private final ThreadGroup group;
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	private final String namePrefix;

	DownloadThreadFactory(String threadNamePrefix, int threadPriority) {
		priority = threadPriority;
		SecurityManager s = System.getSecurityManager();
		group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
				.getThreadGroup();
		// For a prefix of "dl" the threads are named dl-pool-1-thread-1, dl-pool-1-thread-2 and so
		// on.
		namePrefix = threadNamePrefix + "-pool-" + poolNumber.getAndIncrement() + "-thread-";
	}

	public static ThreadPoolExecutor newExecutor(int poolSize, int priority,
			QueueProcessingType tasksProcessingType, String threadNamePrefix) {
		// With LIFO the newest waiting task runs first, and with FIFO the oldest does.
		BlockingQueue<Runnable> taskQueue = tasksProcessingType == QueueProcessingType.LIFO ? new LIFOLinkedBlockingDeque<Runnable>()
				: new LinkedBlockingQueue<Runnable>();
		// Core and maximum size are equal and the queue is unbounded, so the pool never has more
		// than poolSize threads and extra tasks wait in the queue.
		return new ThreadPoolExecutor(poolSize, poolSize, 0L,
				TimeUnit.MILLISECONDS, taskQueue, new DownloadThreadFactory(
						threadNamePrefix, priority));
	}

	@Override
	public Thread newThread(Runnable r) {
		// A stack size of 0 lets the platform use its default.
		Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
		if (t.isDaemon()) {
			// New threads inherit the daemon flag of the creating thread, so it is cleared here to
			// keep workers from being daemon threads.
			t.setDaemon(false);
		}
		t.setPriority(priority);
		return t;
	}
}

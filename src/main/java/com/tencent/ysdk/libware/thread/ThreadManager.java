/*
 * Hands out Android loopers and a shared worker pool for the SDK through one lazily created
 * instance. getLooper starts up to three named HandlerThreads on first request and reuses them
 * afterwards, execute sends work to a lazily built pool, and postToMainThread queues work on the
 * UI thread. The lazy paths are synchronized on the instance, so each thread and the pool are
 * created at most once.
 */
package com.tencent.ysdk.libware.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadManager {
	/**
	 * Volatile so the double-checked lock in getInstance never publishes a partly built object.
	 */
	private static volatile ThreadManager instance;
	private ExecutorService executor;
	private HandlerThread backgroundThread = null;
	private HandlerThread requestThread = null;
	private HandlerThread tempThread = null;

	private ThreadManager() {
	}

	public static ThreadManager getInstance() {
		if (instance == null) {
			synchronized (ThreadManager.class) {
				if (instance == null) {
					instance = new ThreadManager();
				}
			}
		}
		return instance;
	}

	// 0: main looper, 1: background thread, 2: request thread, anything else: temp thread
	public synchronized Looper getLooper(int threadId) {
		Looper result;
		if (threadId == 0) {
			result = Looper.getMainLooper();
		} else if (threadId == 1) {
			if (backgroundThread == null) {
				backgroundThread = new HandlerThread("YSDK_BG");
				backgroundThread.start();
			}
			result = backgroundThread.getLooper();
		} else if (threadId == 2) {
			if (requestThread == null) {
				requestThread = new HandlerThread("YSDK_REQUEST");
				requestThread.start();
			}
			result = requestThread.getLooper();
		} else {
			if (tempThread == null) {
				tempThread = new HandlerThread("YSDK_TEMP");
				tempThread.start();
			}
			result = tempThread.getLooper();
		}
		return result;
	}

	public synchronized void execute(Runnable runnable) {
		if (executor == null) {
			try {
				// At most three tasks run at once and extra submissions wait in the pool's queue.
				// If building the fixed pool throws, an unbounded cached pool with the same
				// factory is used instead.
				executor = Executors.newFixedThreadPool(3, new NamedThreadFactory());
			} catch (Throwable t1) {
				executor = Executors.newCachedThreadPool(new NamedThreadFactory());
			}
		}
		try {
			// submit stores any exception thrown by the task in the returned Future, which is not
			// kept, so task failures are not printed here; the catch covers only a failed
			// submission.
			executor.submit(runnable);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void postToMainThread(Runnable runnable) {
		try {
			new Handler(Looper.getMainLooper()).post(runnable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class NamedThreadFactory implements ThreadFactory {
		private final ThreadGroup threadGroup;

		private final AtomicInteger poolSequence = new AtomicInteger(1);

		private final AtomicInteger threadSequence = new AtomicInteger(1);

		private final String namePrefix;

		public NamedThreadFactory() {
			SecurityManager securityManager = System.getSecurityManager();
			this.threadGroup = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread()
					.getThreadGroup();
			this.namePrefix = "YSDK_TEMP_THREADS- pool-" + poolSequence.getAndIncrement();
		}

		public Thread newThread(Runnable run) {
			// poolSequence is a new counter in each factory, so the prefix ends in pool-1 and
			// threads get that prefix plus 1, 2, 3 in order. A stack size of 0 means the platform
			// default.
			Thread t = new Thread(threadGroup, run, namePrefix + threadSequence.getAndIncrement(), 0);
			if (t.isDaemon()) {
				t.setDaemon(false);
			}
			if (t.getPriority() != Thread.MIN_PRIORITY) {
				t.setPriority(Thread.MIN_PRIORITY);
			}

			return t;
		}
	}
}

/*
 * Base for work that runs off the UI thread and reports back through one shared MessageHandler.
 * The constructor wraps the task in a TaskCallable and a TaskFuture. executeOnExecutor marks the
 * task RUNNING, stores the arguments in the callable and hands the future to an executor. The
 * callable runs doInBackground and posts message 1 with the result, and publishProgress posts
 * message 2. The handler then calls onPostExecute or onCancelled, or onProgressUpdate, and sets
 * FINISHED after a result. Each instance can be executed only once.
 */
package com.lorrilor.itools.imageutil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {
	private static final int CORE_POOL_SIZE = 32;
	private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;
	private static final int KEEP_ALIVE = 4;
	private static final ThreadFactory threadFactory = new TaskThreadFactory();
	private static final BlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<Runnable>(
			10);
	/**
	 * Jobs fill the 32 core threads first, then wait in the 10-slot queue, and only then start
	 * extra threads, which die after 4 idle seconds.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			poolQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy());

	/**
	 * When VersionUtils.hasHoneycomb() is false this is a single worker thread. Otherwise it is a
	 * SerialExecutor, which feeds THREAD_POOL_EXECUTOR one job at a time.
	 */
	public static final Executor defaultExecutor = !VersionUtils
			.hasHoneycomb() ? Executors
			.newSingleThreadExecutor(threadFactory) : new SerialExecutor();
	public static final Executor FIXED_THREAD_POOL_EXECUTOR = Executors
			.newFixedThreadPool(4, threadFactory);
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, so
	 * all callbacks run on that thread.
	 */
	private static final MessageHandler handler = new MessageHandler();
	/**
	 * execute() uses this pool, not defaultExecutor, so tasks started that way run concurrently.
	 */
	private static volatile Executor sDefaultExecutor = THREAD_POOL_EXECUTOR;
	/**
	 * Written on the submitting thread and by MessageHandler on its own thread, so it is volatile.
	 */
	volatile Status status = Status.PENDING;
	final AtomicBoolean cancelled = new AtomicBoolean();
	/**
	 * Set first thing in TaskCallable.call(), so postResultIfNotInvoked never posts a second
	 * result.
	 */
	final AtomicBoolean taskInvoked = new AtomicBoolean();
	private final WorkerTask<Params, Result> worker;
	private final FutureTask<Result> future;

	public BackgroundTask() {
		worker = new TaskCallable(this);
		future = new TaskFuture(this, worker);
	}

	/**
	 * Hands the result over to the handler thread.
	 * 
	 * @param result
	 *            task done.
	 * @return Result
	 */
	Result postResult(Result result) {
		// Returns the result so call() can also hand it back as the future's value.
		handler.obtainMessage(1, new TaskResult(this, result)).sendToTarget();
		return result;
	}

	// posts the result only when call() has not already done so
	void postResultIfNotInvoked(Result result) {
		if (!taskInvoked.get()) {
			postResult(result);
		}
	}

	public final BackgroundTask<Params, Progress, Result> executeOnExecutor(
			Executor exec, Params... values) {
		// Only PENDING passes. A second call throws whether the first run is still going or has
		// already delivered its result.
		if (status != Status.PENDING) {
			switch (status) {
			case RUNNING:
				throw new IllegalStateException(
						"Cannot execute task: the task is already running.");
			case FINISHED:
				throw new IllegalStateException(
						"Cannot execute task: the task has already been executed (a task can be executed only once)");
			}
		}
		status = Status.RUNNING;
		worker.args = values;
		exec.execute(future);
		return this;
	}

	/**
	 * this method will be invoked in asyn thread.
	 * 
	 * @param values
	 *            input params.
	 * @return Result.
	 */
	protected abstract Result doInBackground(Params... values);

	/**
	 * GUI THREAD--PUBLISH
	 * 
	 * @param result
	 *            sync param
	 */
	protected void onPostExecute(Result result) {
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * GUI THREAD--PUBLISH
	 * 
	 * @param result
	 *            sync param
	 */
	protected void onCancelled(Result result) {
	}

	/**
	 * GUI THREAD--PUBLISH
	 * 
	 * @param values
	 *            sync param
	 */
	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * The flag is set before cancelling the future, so a result delivered later goes to
	 * onCancelled. Passing true interrupts a running doInBackground.
	 */
	public final boolean cancel() {
		cancelled.set(true);
		return future.cancel(true);
	}

	public final BackgroundTask<Params, Progress, Result> execute(
			Params... values) {
		return executeOnExecutor(sDefaultExecutor, values);
	}

	protected final void publishProgress(Progress... values) {
		// Progress published after cancel() is dropped.
		if (!cancelled.get()) {
			handler.obtainMessage(2, new TaskResult(this, values)).sendToTarget();
		}
	}
}

/*
 * Runs jobs one at a time, in submission order, on BackgroundTask.THREAD_POOL_EXECUTOR. execute
 * wraps each job in a SerialRunnable and queues it. scheduleNext starts the head of the queue and
 * is called again when each job ends.
 */
package com.lorrilor.itools.imageutil;

import android.annotation.TargetApi;
import android.os.Build;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class SerialExecutor implements Executor {
	final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	Runnable active;

	protected final synchronized void scheduleNext() {
		active = this.tasks.poll();
		if (active != null)
			BackgroundTask.THREAD_POOL_EXECUTOR.execute(this.active);
	}

	@Override
	public final synchronized void execute(Runnable runnable) {
		tasks.offer(new SerialRunnable(this, runnable));
		// A non-null active means a job is in flight, so the new one waits its turn.
		if (this.active == null)
			scheduleNext();
	}
}

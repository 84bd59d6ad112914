/*
 * Marks the owner as invoked, lowers its thread to background priority, runs doInBackground with
 * the stored arguments and posts the result.
 */
package com.lorrilor.itools.imageutil;

import android.os.Process;

final class TaskCallable extends WorkerTask {
	final BackgroundTask owner;

	TaskCallable(BackgroundTask owner) {
		this.owner = owner;
	}

	@Override
	public final Object call() {
		owner.taskInvoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return owner.postResult(owner.doInBackground(args));
	}

}

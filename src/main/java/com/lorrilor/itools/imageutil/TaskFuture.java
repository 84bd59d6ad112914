package com.lorrilor.itools.imageutil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Hands the worker's result to the owner when call() did not post it, e.g. after a cancel.
 */
final class TaskFuture extends FutureTask {
	final BackgroundTask owner;

	TaskFuture(BackgroundTask owner, WorkerTask worker) {
		super(worker);
		this.owner = owner;
	}

	@Override
	protected final void done() {
		try {
			owner.postResultIfNotInvoked(get());
		} catch (InterruptedException e) {
		} catch (ExecutionException e) {
			owner.postResultIfNotInvoked(null);
		} catch (CancellationException e) {
			owner.postResultIfNotInvoked(null);
		}
	}
}

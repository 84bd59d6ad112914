/*
 * Runs the wrapped job, then in finally asks its SerialExecutor to start the next one, even if the
 * job threw.
 */
package com.lorrilor.itools.imageutil;

final class SerialRunnable implements Runnable {
	final SerialExecutor serial;
	private final Runnable runnable;

	SerialRunnable(SerialExecutor executor, Runnable r) {
		this.serial = executor;
		this.runnable = r;
	}

	@Override
	public final void run() {
		try {
			this.runnable.run();
			return;
		} finally {
			this.serial.scheduleNext();
		}
	}
}

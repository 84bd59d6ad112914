/*
 * Pairs a task with the data of one handler message: a one-element result or progress values.
 */
package com.lorrilor.itools.imageutil;

final class TaskResult<Data> {
	final BackgroundTask task;
	final Data[] data;

	TaskResult(BackgroundTask task, Data... data) {
		this.task = task;
		this.data = data;
	}
}

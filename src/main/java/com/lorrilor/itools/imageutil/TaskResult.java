package com.lorrilor.itools.imageutil;

final class TaskResult<Data> {
	final BackgroundTask task;
	final Data[] data;

	TaskResult(BackgroundTask t, Data... d) {
		task = t;
		data = d;
	}
}

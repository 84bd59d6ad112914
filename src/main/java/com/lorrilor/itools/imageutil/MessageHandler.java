/*
 * On its Looper's thread, message 1 delivers the single result to onCancelled or onPostExecute,
 * depending on the cancel flag, then marks the task FINISHED. Message 2 passes the progress values
 * to onProgressUpdate.
 */
package com.lorrilor.itools.imageutil;

import android.os.Handler;
import android.os.Message;

// HANDLER TO RETRIVE THREADED EVENTS.
final class MessageHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		TaskResult result = (TaskResult) msg.obj;
		switch (msg.what) {
		case 1:
			if (result.task.cancelled.get()) {
				result.task.onCancelled(result.data[0]);
			} else {
				result.task.onPostExecute(result.data[0]);
			}
			result.task.status = Status.FINISHED;
			break;
		case 2:
			result.task.onProgressUpdate(result.data);
		}
	}
}

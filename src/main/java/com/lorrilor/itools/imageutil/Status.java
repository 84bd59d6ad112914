/*
 * Lifecycle of a BackgroundTask: PENDING, then RUNNING, then FINISHED after its result is
 * delivered.
 */
package com.lorrilor.itools.imageutil;

public enum Status {
	PENDING, RUNNING, FINISHED;

	
}

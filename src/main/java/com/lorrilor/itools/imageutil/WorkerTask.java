/*
 * A Callable that carries the arguments executeOnExecutor stores before submitting and that call()
 * then reads.
 */
package com.lorrilor.itools.imageutil;

import java.util.concurrent.Callable;

abstract class WorkerTask<Params, Result> implements
		Callable<Result> {
	Params[] args;
}

/*
 * Single-method callback interface; implementers respond to updateArrowDown calls.
 */
package com.lorrilor.itools.light;

public interface ArrowStateListener
{
	public abstract void updateArrowDown();
}

/*
 * Single-method callback interface; implementers respond to updateArrowUp calls.
 */
package com.lorrilor.itools.light;

public interface ToggleStateListener
{
	public abstract void updateArrowUp();
}

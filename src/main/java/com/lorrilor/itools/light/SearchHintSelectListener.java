/*
 * Callback interface reporting which search hint position was chosen.
 */
package com.lorrilor.itools.light;

public interface SearchHintSelectListener
{
	public abstract void onHintSelected(int position);
}

/*
 * Mutable pair; PinnedSectionScrollListener compares the position and reads the view's height.
 */
package com.selvobex.widget;

import android.view.View;

/**
 * 被固定显示的列表项视图及其位置
 */
final class ItemHolder {
	public View view;
	public int position;
}

/*
 * Holder with one package-private field for a BaseFragment.
 */
package com.selvobex.widget;

import com.lorrilor.itools.ui.fragment.BaseFragment;

public final class PageEntry {
	BaseFragment fragment;
}

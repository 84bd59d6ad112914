/*
 * RefreshCallback given to the download refresh controller. It only holds the fragment and
 * declares no methods of its own.
 */
package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.ui.adapter.RefreshCallback;

final class UpdateListener implements RefreshCallback {

	UpdateListener(AppUpdateFragment fragment) { this.fragment = fragment; }

	final AppUpdateFragment fragment;
}

/*
 * Click handler for a ResourceListFragment that hides its error view, shows its loading view and
 * calls loadData to request again.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final ResourceListFragment fragment;

	RetryClickListener(ResourceListFragment resourceListFragment) {
		this.fragment = resourceListFragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.errorView.setVisibility(View.GONE);
		this.fragment.loadingView.setVisibility(View.VISIBLE);
		this.fragment.loadData();
	}
}

/*
 * Opens the detail screen for a tapped update entry, passing the entry's id as the "search_key"
 * extra.
 */
package com.lorrilor.itools.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrilor.itools.markets.ui.activity.AppResDetailActivity;

final class UpdateItemClickListener implements AdapterView.OnItemClickListener {

	UpdateItemClickListener(AppUpdateFragment fragment) { this.fragment = fragment; }

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(fragment.getActivity(), AppResDetailActivity.class);
		// position is used directly as an index into updateList, the adapter's backing list.
		intent.putExtra("search_key", fragment.updateList.get(position).id);
		fragment.startActivity(intent);
	}

	final AppUpdateFragment fragment;
}

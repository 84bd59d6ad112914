/*
 * Handles the update-check message posted by AppUpdateFragment.run. On success it replaces the
 * contents of updateList, shows the list page, totals the file sizes for the summary bar and hides
 * the bar when nothing can be updated. On failure it shows the retry page.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selvobex.util.SizeFormatter;

import java.util.ArrayList;

final class UpdateHandler extends Handler {

	UpdateHandler(AppUpdateFragment fragment) { this.fragment = fragment; }

	public final void handleMessage(Message msg) {
		if(msg.what == 1) {
			if(msg.arg1 == 1) {
				ArrayList arraylist = (ArrayList)msg.obj;
				// Clearing and refilling, instead of assigning a new list, keeps the object that
				// the adapter and the refresh controller hold.
				fragment.updateList.clear();
				fragment.updateList.addAll(arraylist);
				fragment.flipper.setDisplayedChild(0);
				fragment.adapter.notifyDataSetChanged();
				// A long total avoids overflow. For example, sizes 1000 and 2500 sum to 3500,
				// which is passed to formatSize.
				long fileSize = 0L;
				for(int i = 0; i < fragment.updateList.size(); i++)
					fileSize += fragment.updateList.get(i).fileSize;

				// The format takes the app count as %d and the formatted total size as %s.
				String s = String.format("%d\u4E2A\u5E94\u7528\u53EF\u66F4\u65B0\uFF0C\u603B\u5927\u5C0F%s", new Object[] {
					Integer.valueOf(fragment.updateList.size()), SizeFormatter.formatSize(fileSize)
				});
				fragment.bottomText.setText(s);
				// With zero entries, the text is still written but the bar is hidden.
				if(fragment.updateList.size() == 0)
					fragment.bottomView.setVisibility(View.GONE);
				else
					fragment.bottomView.setVisibility(View.VISIBLE);
			} else
			if(msg.arg1 == 2)
				fragment.flipper.setDisplayedChild(2);
		}
	}

	final AppUpdateFragment fragment;
}

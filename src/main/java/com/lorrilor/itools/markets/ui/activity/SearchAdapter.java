/*
 * Backs a simple one-line text list whose count and items come from the search activity's
 * suggestions list rather than the list given to the ArrayAdapter constructor.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filterable;

import java.util.List;

/**
 * 搜索适配器
 * 
 */
final class SearchAdapter extends ArrayAdapter<String> implements Filterable{
	final SearchActivity activity;
	
	
	public SearchAdapter(SearchActivity activity, Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1,android.R.id.text1, list);
		this.activity = activity;
	}


	/**
	 * Reads suggestions on each call, so the reported size follows that list as it changes.
	 */
	@Override
	public int getCount() {
		return activity.suggestions.size();
	}

	@Override
	public String getItem(int position) {
		return activity.suggestions.get(position);
	}

}

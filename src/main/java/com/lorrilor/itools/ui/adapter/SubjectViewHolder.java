/*
 * Caches the views of one subject row: the title, comment, date and banner, plus an app tab with
 * four icon-and-name slots. AppSubjectListAdapter uses it to rebind recycled rows without
 * repeating findViewById.
 */
package com.lorrilor.itools.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SubjectViewHolder {

	TextView nameText;
	TextView commentText; 
	TextView dateText;
	ImageView iconView;
	
	View tabView;
	
	View app1Layout;
	ImageView app1Icon;
	TextView app1Text;
	
	View app2Layout;
	ImageView app2Icon;
	TextView app2Text;
	
	View app3Layout;
	ImageView app3Icon;
	TextView app3Text;
	
	View app4Layout;
	ImageView app4Icon;
	TextView app4Text;
}

/*
 * Drives an expandable list of download tasks. Each group row shows a task's name, icon, KB-scaled
 * progress, size text and speed or state text, plus a pause/resume button. Each group has exactly
 * one child row, which offers cancel and detail actions. getGroupView builds or recycles rows, and
 * bindGroupView repaints a row that already exists. Expanding a group collapses all the others.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.DLAppParamsEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.markets.ui.activity.AppResDetailActivity;
import com.selvobex.util.SizeFormatter;
import com.selvobex.util.Utils;

import java.util.ArrayList;

/**
 * 正在下载Adapter
 * 
 */
public final class DownloadingAdapter extends BaseExpandableListAdapter
		implements View.OnClickListener, ExpandableListView.OnGroupExpandListener {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is indexed directly by getGroup, getChild and the bind methods. Only getGroupCount
	 * and onGroupExpand tolerate null.
	 */
	private ArrayList<DownloadTask> items;
	private ExpandableListView listView;

	public DownloadingAdapter(Context context,
			ArrayList<DownloadTask> items, ExpandableListView listView) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.listView = listView;
	}

	/**
	 * Repaints an existing group row in place without inflating anything. It returns early if the
	 * view has no holder or the position is past the list end. It attaches no click listener, so
	 * the button keeps whatever listener the row was last given.
	 */
	public final void bindGroupView(final int position, final View convertView) {

		final DownloadingViewHolder holder = (DownloadingViewHolder) convertView
				.getTag();
		if (holder == null)
			return;

		if (position >= items.size()) {
			return;
		}
		final DownloadTask task = items.get(position);

		holder.name.setText(task.getFileName());

		// 加载图片
		String url = (String) task.getExtra("icon");
		// When the "icon" extra is empty, the row keeps its previous image. The image is requested
		// at the icon view's current measured size.
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayWithResource(
					url,
					holder.icon,
					holder.icon.getWidth(),
					holder.icon.getHeight(),
					R.drawable.ic_dl_app_default);
		}
		long curSize = task.getDownloadedBytes();
		long maxSize = task.getTotalSize();
		// Sizes are set in KB, so files at or above 2 GiB still fit the bar's int values.
		holder.progressBar.setMax((int) (maxSize / 1024));
		holder.progressBar.setProgress((int) (curSize / 1024));
		// The text reads current/total, each side formatted by SizeFormatter.
		String size = String.format("%s/%s",
				SizeFormatter.formatSize(curSize),
				SizeFormatter.formatSize(maxSize));

		holder.progressText.setText(size);
		holder.speed.setText(task.getSpeed());
		// Queued and running tasks both show a pause button; a queued task also has its speed text
		// replaced by the waiting string. Any other task shows resume, plus str_17 when getState()
		// is 1 and str_18 otherwise.
		if (task.isQueued()) {
			holder.button.setText(R.string.pause);
			holder.button.setBackgroundResource(R.drawable.bg_res_downloading);
			holder.speed.setText(R.string.waiting);
		} else if (task.isRunning()) {
			holder.button.setText(R.string.pause);
			holder.button.setBackgroundResource(R.drawable.bg_res_downloading);
		} else {
			holder.button.setText(R.string.resume);
			holder.button.setBackgroundResource(R.drawable.bg_res_resume);
			if (task.getState() == 1) {
				holder.speed.setText(R.string.str_17);
			} else {
				holder.speed.setText(R.string.str_18);
			}
		}
	}

	/**
	 * Only swaps the reference. Callers must call notifyDataSetChanged themselves for the list to
	 * redraw.
	 */
	public final void setItems(ArrayList<DownloadTask> items) {
		this.items = items;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// The child index is ignored: a group's only child stands for the same task as the group.
		return items.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// A new child view is inflated on every call, and convertView is not reused. Both buttons
		// carry the group's task as their tag, which onClick reads back.
		convertView = inflater.inflate(R.layout.layout_dowloading_op, null);
		LinearLayout cancel = (LinearLayout) convertView
				.findViewById(R.id.cancel);
		LinearLayout info = (LinearLayout) convertView.findViewById(R.id.info);
		cancel.setTag(getGroup(groupPosition));
		info.setTag(getGroup(groupPosition));
		cancel.setOnClickListener(this);
		info.setOnClickListener(this);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the row with cancel and info.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null list is shown as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final DownloadingViewHolder holder;

		View view = convertView;
		// Views are looked up once per inflated row and kept in a holder stored as the view's tag.
		// Recycled rows reuse it.
		if (view == null) {
			view = inflater.inflate(R.layout.lvi_downloading, null);

			holder = new DownloadingViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.dl_icon);
			holder.button = (Button) view.findViewById(R.id.download);
			holder.name = (TextView) view.findViewById(R.id.tv_name);
			holder.progressText = (TextView) view.findViewById(R.id.tv_proc);
			holder.speed = (TextView) view.findViewById(R.id.tv_speed);
			holder.progressBar = (ProgressBar) view
					.findViewById(R.id.progressbar);

			view.setTag(holder);
		} else {
			holder = (DownloadingViewHolder) view.getTag();
		}

		final DownloadTask task = items.get(groupPosition);

		holder.name.setText(task.getFileName());

		// 加载图片
		String url;
		// This uses getIconUrl as the icon URL, unlike bindGroupView, which reads the "icon"
		// extra.
		url = task.getIconUrl();
		if (url != null) {
			// The icon is requested at 48dp square, with the default icon shown until it loads.
			int width = Utils.dipToPx(context, 48);
			int height = width;

			ImageLoader.getInstance().displayWithResource(
					url, holder.icon, width,
					height, R.drawable.ic_dl_app_default);
		} else {
			holder.icon.setImageResource(R.drawable.ic_dl_app_default);
		}
		long curSize = task.getDownloadedBytes();
		long maxSize = task.getTotalSize();
		holder.progressBar.setMax((int) (maxSize / 1024));
		holder.progressBar.setProgress((int) (curSize / 1024));
		String size = String.format("%s/%s",
				SizeFormatter.formatSize(curSize),
				SizeFormatter.formatSize(maxSize));

		holder.progressText.setText(size);
		holder.speed.setText(task.getSpeed());
		if (task.isQueued()) {
			holder.button.setText(R.string.pause);
			holder.button.setBackgroundResource(R.drawable.bg_res_downloading);
			holder.speed.setText(R.string.waiting);
		} else if (task.isRunning()) {
			holder.button.setText(R.string.pause);
			holder.button.setBackgroundResource(R.drawable.bg_res_downloading);
		} else {
			holder.button.setText(R.string.resume);
			holder.button.setBackgroundResource(R.drawable.bg_res_resume);
			if (task.getState() == 1) {
				holder.speed.setText(R.string.str_17);
			} else {
				holder.speed.setText(R.string.str_18);
			}
		}

		// A fresh listener is set on every bind, so a recycled row acts on the task it now shows,
		// not on the one it showed before.
		holder.button.setOnClickListener(new PauseResumeClickListener(this,task));

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public void onClick(View v) {
		// The tag is the DownloadTask set in getChildView. Only the cancel and info views are
		// handled.
		DownloadTask task = (DownloadTask) v.getTag();
		switch (v.getId()) {

		case R.id.info:
			Intent intent = new Intent(context, AppResDetailActivity.class);
			// The task's data must be a DLAppParamsEntity, or the cast throws. Its id is passed as
			// "search_key".
			intent.putExtra("search_key", ((DLAppParamsEntity)task.getData()).id);
			context.startActivity(intent);
			break;

		case R.id.cancel:
			// The adapter's own list is not edited here; the redraw shows whatever the list holds
			// afterwards.
			DownloadManager.getInstance().deleteTask(task);
			notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Keeps at most one group open. For example, expanding group 2 of 4 collapses groups 0, 1
		// and 3.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (i != groupPosition) {
					listView.collapseGroup(i);
				}
			}
		}
	}
}

/*
 * Shows finished downloads as an expandable list in which each group row is one DownloadRecord and
 * its single child row holds the delete and detail actions. getGroupView fills the row according
 * to the record type (app, wallpaper or ringtone). onClick dispatches on the clicked view's id.
 * The child's info and delete layouts carry the record as their tag, while the group's action
 * button carries the group position as its id. A delete reloads items from DownloadManager,
 * removes the file and redraws. Ringtone thumbnails go to RingtoneSettingClickListener, which
 * reads items and context from this adapter.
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
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.DLAppParamsEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.markets.ui.activity.AppResDetailActivity;
import com.lorrilor.itools.markets.ui.activity.WallpaperBigImageActivity;
import com.lorrilor.itools.storage.InstalledAppRegistry;
import com.selvobex.util.AppActionHelper;
import com.selvobex.util.SizeFormatter;
import com.selvobex.util.Utils;

import java.io.File;
import java.util.ArrayList;

public final class DownloadOverAdapter extends BaseExpandableListAdapter implements View.OnClickListener, ExpandableListView.OnGroupExpandListener {
    /**
     * Used to inflate rows, read string resources and start activities; package-private so
     * RingtoneSettingClickListener can reach it.
     */
    Context context;
    /**
     * Indexed by group position everywhere; replaced by setItems and after each delete.
     */
    ArrayList<DownloadRecord> items;
    /**
     * One listener instance serves every ringtone thumbnail; it finds the record through the view
     * id set in getGroupView.
     */
    View.OnClickListener itemClickListener = new RingtoneSettingClickListener(this);
    private LayoutInflater inflater;
    /**
     * Only onGroupExpand uses this, to collapse the other groups.
     */
    private ExpandableListView listView;

    public DownloadOverAdapter(Context context, ArrayList<DownloadRecord> items, ExpandableListView listView) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.listView = listView;
    }


	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public final void setItems(ArrayList<DownloadRecord> items) {
		this.items = items;
	}

	@Override
	public final Object getChild(int gid, int cid) {
		// Each group has exactly one child, so the child is the group's own record and cid is
		// ignored.
		return items.get(gid);
	}

	@Override
	public final long getChildId(int gid, int cid) {
		Object object = items.get(gid);
		// The record's hash code, or the group position when the record is null.
		return object != null ? object.hashCode() : gid;
	}

	@Override
	public final View getChildView(int gid, int cid, boolean isLastChild,
                                   View childView, ViewGroup parent) {
        DownloadRecord record = (DownloadRecord) getGroup(gid);

		// A fresh action layout is inflated on every call, and the childView passed in is
		// overwritten.
		childView = inflater.inflate(R.layout.layout_downloadover_op, null);

		LinearLayout deleteLayout = (LinearLayout) childView
                .findViewById(R.id.delete);
		LinearLayout infoLayout = (LinearLayout) childView
                .findViewById(R.id.info);

		// Both layouts carry the record as their tag so that the info and delete branches of
		// onClick can read it back.
		deleteLayout.setTag(record);
		deleteLayout.setOnClickListener(this);
		// ringtones and wallpapers have no detail page
		if (record.getType() == 1322
                || record.getType() == 1422) {
			infoLayout.setVisibility(View.GONE);
		} else {
			infoLayout.setTag(record);
			infoLayout.setOnClickListener(this);
		}
		return childView;
	}

	@Override
	public final int getChildrenCount(int gid) {
		// Every group has exactly one child, the action row.
		return 1;
	}

	@Override
	public final Object getGroup(int gid) {
		return items.get(gid);
	}

	@Override
	public final int getGroupCount() {
		// A null list counts as zero groups.
		return items == null ? 0 : items.size();
	}

	@Override
	public final long getGroupId(int gid) {
		Object object = items.get(gid);
		// The id is ten times the record's hash code, or ten times the position when the record is
		// null; for example, a null record at position 3 gives 30.
		return object != null ? (object.hashCode() * 10) : (gid * 10);
	}

	@Override
	public final View getGroupView(int gid, boolean isExpanded, View groupView,
                                   ViewGroup parent) {
        ResViewHolder holder;
		// The view-holder pattern: on first inflation the child lookups are cached in a
		// ResViewHolder stored as the view's tag, and recycled rows reuse it.
		if (groupView == null) {

			groupView = inflater.inflate(R.layout.lvi_downloadover,
                    null);
			holder = new ResViewHolder();

			holder.container = (LinearLayout) groupView
                    .findViewById(R.id.content_layout);
			holder.icon = (ImageView) groupView
                    .findViewById(R.id.imageview);
			holder.title1 = (TextView) groupView.findViewById(R.id.text1);
			holder.title2 = (TextView) groupView.findViewById(R.id.text2);
			holder.title3 = (TextView) groupView.findViewById(R.id.text3);
			holder.title4 = (TextView) groupView.findViewById(R.id.text4);
			holder.button = (Button) groupView.findViewById(R.id.install);
			holder.thumbnail = (ImageView) groupView
                    .findViewById(R.id.action_img);

			groupView.setTag(holder);

		} else {
			holder = (ResViewHolder) groupView
                    .getTag();
		}

		DownloadRecord record = items.get(gid);
        // 48dp in pixels, used as the target decode size for the icon.
        int dimension = Utils.dipToPx(context, 48);
		switch (record.getType()) {
		case 1222:
			// app
			AppEntity appEntity = (AppEntity) record
                    .getTag("res_tag");
			// The record's icon URL is copied into the entity before the entity's path is handed
			// to the loader.
			appEntity.setmIconPath(record.getIconUrl());
			ImageLoader.getInstance().displayWithResource(appEntity.getmIconPath(),
					holder.icon, dimension, dimension,
					R.drawable.ic_dl_app_default);
			// Rows are recycled across record types, so each case sets the visibility of the
			// title, button and thumbnail views it changes.
			holder.title1.setVisibility(View.VISIBLE);
			holder.title3.setVisibility(View.VISIBLE);
			holder.title4.setVisibility(View.VISIBLE);
			holder.button.setVisibility(View.VISIBLE);
			holder.thumbnail.setVisibility(View.GONE);
			String label = appEntity.getLabel();
			holder.title1.setText(label);
			holder.title2.setText("版本: " + appEntity.getVersionName());

            String sizeText = SizeFormatter.formatSize(record.getSize());

			holder.title3.setText("大小: " + sizeText);
			// A null version means the package has no entry in the installed-version map, which
			// the code treats as not installed.
			Integer version = InstalledAppRegistry.getInstance().installedVersions
                    .get(appEntity.getPkgName());

			// The button text chosen here is what onClick later compares against string resources
			// to decide between installing and launching.
			if (version == null) {
				// 未安装
				holder.title4.setText(R.string.app_not_installed);
				holder.button.setText(R.string.app_not_installed);
			} else {
				// If the entity was not parsed, the row is labelled as an unusable file whatever
				// the installed version is.
				if (appEntity.getParsed()) {
					// 当前安装版本和下载版本不同
					if (version.intValue() != appEntity.getVersionCode()) {

						holder.title4.setText(R.string.app_update);
						holder.button.setText(R.string.app_update);
					} else {
						// 当前安装版本和下载版本相同
						holder.title4.setText(R.string.app_installed);
						holder.button.setText(R.string.open);
					}
				} else {
					holder.title4.setText(R.string.unavalibale_app_file);
					holder.button.setText(R.string.unavalibale_app_file);
				}
			}
			break;

		case 1422:
			// wallpaper
			ImageLoader.getInstance().displayWithResource(record.getIconUrl(),
					holder.icon, dimension, dimension,
					R.drawable.wallpaper_default);

			holder.title1.setVisibility(View.INVISIBLE);
			// The display name comes from getApkPath, and title2 is only set when that name is
			// non-empty.
			final String wallpaperName = record.getApkPath();
			if (!TextUtils.isEmpty(wallpaperName))
				holder.title2.setText(wallpaperName);
			holder.button.setVisibility(View.VISIBLE);
			holder.button.setText(R.string.open);
			holder.title3.setVisibility(View.INVISIBLE);
			holder.title4.setVisibility(View.INVISIBLE);
			holder.thumbnail.setVisibility(View.GONE);

			break;
		case 1322:
			// ringtone
			holder.icon.setImageResource(R.drawable.ringtone_default);
			holder.title1.setVisibility(View.INVISIBLE);
			final String ringtoneName = record.getApkPath();
			if (!TextUtils.isEmpty(ringtoneName))
				holder.title2.setText(ringtoneName);
			// Ringtones have no action button; the thumbnail opens the ringtone dialog instead.
			holder.button.setVisibility(View.GONE);
			holder.title3.setVisibility(View.INVISIBLE);
			holder.title4.setVisibility(View.INVISIBLE);
			holder.thumbnail.setVisibility(View.VISIBLE);
			// The position is stored as the view id so RingtoneSettingClickListener can look up the
			// record.
			holder.thumbnail.setId(gid);
			holder.thumbnail.setOnClickListener(itemClickListener);
			break;
		}

		// Every row's button gets its group position as id; the default branch of onClick reads it
		// back.
		holder.button.setId(gid);
		holder.button.setOnClickListener(this);

		return groupView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int gid, int cid) {
		return false;
	}

	@Override
	public final void onClick(View v) {
		// The info and delete ids identify the child layouts, and any other id is taken to be a
		// group position.
		switch (v.getId()) {

		case R.id.info:
			DownloadRecord record = (DownloadRecord) v.getTag();
			// The record's data must be a DLAppParamsEntity; its id is passed as the "search_key"
			// extra.
			DLAppParamsEntity entity = (DLAppParamsEntity) record.getData();
			Intent intent = new Intent(context, AppResDetailActivity.class);
			intent.putExtra("search_key", entity.id);
			context.startActivity(intent);
			break;
		case R.id.delete:
			DownloadRecord dr = (DownloadRecord) v.getTag();
			// The record is dropped first and the list reloaded from the manager, so items no
			// longer holds it when the view is redrawn.
			DownloadManager.getInstance().deleteRecord(dr);
			items = DownloadManager.getInstance().getRecords();

			File file = new File(dr.getFilePath());
			// The file is removed only when the path exists and is a regular file; directories are
			// left alone.
			if (file.exists()) {
				if (file.isFile()) {
					file.delete();
				}
			}
			
			notifyDataSetChanged();
			break;
		default:
			// the install/open button carries the group position as its id
			int gid = v.getId();
			Button button = (Button) v;

			DownloadRecord dr1 = items.get(gid);

			switch (dr1.getType()) {
			case 1422:
				// 壁纸
				Intent intent1 = new Intent(context,
						WallpaperBigImageActivity.class);
				// The wallpaper viewer receives the downloaded file path under "intent_name".
				String imagePath = dr1.getFilePath();
				intent1.putExtra("intent_name",
						imagePath);
				context.startActivity(intent1);
				break;
			case 1222:
				// app
				if (button
						.getText()
						.toString()
						.equals(context.getResources().getString(
								R.string.app_not_installed))
						|| button
								.getText()
								.toString()
								.equals(context.getResources().getString(
										R.string.app_update))) {
					
					// The "not installed" and "update" texts both lead to installing the
					// downloaded APK from its file path.
					String apkPath = dr1.getFilePath();
					AppActionHelper.installApk(context, apkPath);
				} else if (button
						.getText()
						.toString()
						.equals(context.getResources().getString(
								R.string.open))) {
					// 打开
                    AppEntity appEntity = (AppEntity) dr1
							.getTag("res_tag");
					// The "open" text launches the installed package named by the record's
					// AppEntity.
					AppActionHelper.launchApp(context, appEntity.getPkgName());
				}
				break;
			}
			break;
		}

	}

	@Override
	public final void onGroupExpand(int groupPosition) {
		// After a group expands, every other group is collapsed, so at most one stays open.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (i != groupPosition) {
					listView.collapseGroup(i);
				}
			}
		}
	}
	
}

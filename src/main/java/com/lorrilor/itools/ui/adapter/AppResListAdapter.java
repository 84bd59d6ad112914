/*
 * A list adapter that shows one row per app resource: name, rating, size and version, description,
 * icon, and an action button. The button's label and click behaviour depend on whether the app is
 * installed and whether it has a download. getView builds or reuses a row through a view holder
 * and then picks the row's state. refreshItem reapplies only the state-dependent views to a row
 * already on screen. onClick checks the same states in the same order to launch, install, pause,
 * resume or start a download. Download state travels on each entity as the tags "dl_down" (task)
 * and "dl_finish" (record).
 */
package com.lorrilor.itools.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.stats.agent.StatsAgent;
import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.bean.DLAppParamsEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.light.ToastUtils;
import com.lorrilor.itools.storage.InstalledAppRegistry;
import com.selvobex.util.AppActionHelper;
import com.selvobex.util.FileUtils;
import com.selvobex.util.SizeFormatter;
import com.selvobex.util.StringUtils;
import com.selvobex.util.Utils;

import java.util.ArrayList;

public class AppResListAdapter extends ItemRefreshAdapter implements View.OnClickListener {
	
	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Kept by reference, not copied, so the caller's list and this adapter share the same entities
	 * and tags.
	 */
	protected ArrayList<AppResSimpleEntity> entities;

	public AppResListAdapter(Context c, ArrayList<AppResSimpleEntity> e) {

		context = c;
		entities = e;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Updates the progress panel, rating, size and button of one visible row without rebinding its
	 * text or icon. Does nothing when the view has no holder or the position is past the end of
	 * the list.
	 */
	@Override
	public void refreshItem(int position, View v) {

		AppResListViewHolder viewHolder = (AppResListViewHolder) v.getTag();
		if (viewHolder != null && position < entities.size()) {

			AppResSimpleEntity entity = entities.get(position);
			// Installed version code keyed by entity id. Null means the app is not installed.
			Integer verCode = InstalledAppRegistry.getInstance().installedVersions.get(entity.id);
			
			DownloadTask task = (DownloadTask) entity.getTag("dl_down");
			DownloadRecord record = (DownloadRecord) entity.getTag("dl_finish");

			if(verCode!=null){
				// Example: installed 5 and listed 5 shows Open. Listed 6 switches the button to
				// Update and continues.
				if(entity.version_code<=verCode.intValue()){
					viewHolder.downloadPanel.setVisibility(View.GONE);
					viewHolder.rating.setVisibility(View.VISIBLE);
					viewHolder.size.setVisibility(View.VISIBLE);
					viewHolder.option.setBackgroundResource(R.drawable.bg_res_open);
				    viewHolder.option.setText(R.string.open);
				    
					return;					
				}else{

					viewHolder.option.setBackgroundResource(R.drawable.bg_res_update);
					viewHolder.option.setText(R.string.update);	
					
					// With no task and no record, the Update label stays and the row shows rating
					// and size instead of progress.
					if(task==null&&record==null){
						viewHolder.downloadPanel.setVisibility(View.GONE);
						viewHolder.rating.setVisibility(View.VISIBLE);
						viewHolder.size.setVisibility(View.VISIBLE);
						return;
					}
				}
			}
			if(record!=null){
				AppEntity appEntity = (AppEntity)record.getTag("res_tag");
				if(appEntity!=null){
					// A finished file counts only if its version is at least the listed one.
					// Example: file 6 and listed 7 falls through to the task check.
					if(appEntity.getVersionCode()>=entity.version_code){
						viewHolder.downloadPanel.setVisibility(View.GONE);
						viewHolder.rating.setVisibility(View.VISIBLE);
						viewHolder.size.setVisibility(View.VISIBLE);						
						viewHolder.option.setBackgroundResource(R.drawable.bg_res_install);
					    viewHolder.option.setText(R.string.install);	
					    return;
				}
			  }
			}
			if(task!=null){
				
				// A completed task whose record is not yet tagged still shows Install.
				if (task.isComplete()) {					
					viewHolder.downloadPanel.setVisibility(View.GONE);
					viewHolder.rating.setVisibility(View.VISIBLE);
					viewHolder.size.setVisibility(View.VISIBLE);
					viewHolder.option.setText(R.string.install);
					viewHolder.option.setBackgroundResource(R.drawable.bg_res_install);
				} else {
					viewHolder.downloadPanel.setVisibility(View.VISIBLE);
					viewHolder.rating.setVisibility(View.GONE);
					viewHolder.size.setVisibility(View.GONE);
					String proc = String.format("%s/%s",
							SizeFormatter.formatSize(task.getDownloadedBytes()),
							SizeFormatter.formatSize(task.getTotalSize()));
					viewHolder.progressText.setText(proc);
					// Progress values are set in KB, so sizes above Integer.MAX_VALUE bytes still
					// fit an int.
					viewHolder.progressBar.setMax((int) (task.getTotalSize() / 1024));
					viewHolder.progressBar.setProgress((int) (task.getDownloadedBytes() / 1024));
					// Queued shows status str_16, running shows the task's speed, and any other
					// incomplete state shows str_17 with a Resume button.
					if (task.isQueued()) {
						
						viewHolder.statusText.setText(R.string.str_16);
						viewHolder.option
								.setBackgroundResource(R.drawable.bg_res_downloading);
						viewHolder.option.setText(R.string.downloading);
					} else if (task.isRunning()) {
						viewHolder.statusText.setText(task.getSpeed());
						viewHolder.option
								.setBackgroundResource(R.drawable.bg_res_downloading);
						viewHolder.option.setText(R.string.downloading);
					} else {

						viewHolder.statusText.setText(R.string.str_17);
						viewHolder.option.setBackgroundResource(R.drawable.bg_res_resume);
						viewHolder.option.setText(R.string.resume);
					}

				}
				
			}else{
				viewHolder.downloadPanel.setVisibility(View.GONE);
				viewHolder.rating.setVisibility(View.VISIBLE);
				viewHolder.size.setVisibility(View.VISIBLE);
				viewHolder.option.setBackgroundResource(R.drawable.bg_res_download);
				viewHolder.option.setText(R.string.download);
			}
		}
	}

	public int getCount() {
		// A null list yields zero rows.
		return this.entities != null ? entities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Inflates lvi_res_item only when there is no view to recycle, then caches its subviews in the
	 * holder stored as the view's tag. After that, it binds text and icon and chooses the state
	 * exactly as refreshItem does.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		AppResListViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lvi_res_item, null);

			viewHolder = new AppResListViewHolder();

			// Name, rating, size and button are found under layout_up. Progress text, status and
			// bar are found under the download panel.
			viewHolder.header = convertView.findViewById(R.id.layout_up);

			viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview);
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);

			viewHolder.quality = (ImageView) viewHolder.header.findViewById(R.id.quality);
			viewHolder.index = (TextView) viewHolder.header.findViewById(R.id.index);
			viewHolder.name = (TextView) viewHolder.header.findViewById(R.id.text1);
			viewHolder.rating = (RatingBar) viewHolder.header.findViewById(R.id.text2);
			viewHolder.size = (TextView) viewHolder.header.findViewById(R.id.text3);
			viewHolder.option = (Button) viewHolder.header.findViewById(R.id.option);

			viewHolder.downloadPanel = convertView.findViewById(R.id.download);
			viewHolder.progressText = (TextView) viewHolder.downloadPanel.findViewById(R.id.proc);
			viewHolder.statusText = (TextView) viewHolder.downloadPanel.findViewById(R.id.status);
			viewHolder.progressBar = (ProgressBar) viewHolder.downloadPanel.findViewById(R.id.progressbar);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (AppResListViewHolder) convertView.getTag();
		}
		AppResSimpleEntity entity = entities.get(position);
		// The index shown is 1-based, so position 0 reads "1. ".
		viewHolder.index.setText((position + 1) + ". ");
        viewHolder.name.setText(entity.name.trim());
		
		// Only official == 0 hides the quality badge. Any other value shows it.
		if (entity.official == 0) {
			viewHolder.quality.setVisibility(View.GONE);
		} else {

			viewHolder.quality.setVisibility(View.VISIBLE);
		}
		viewHolder.rating.setRating(entity.like_rate);

		String fstr=String.format("大小:%s | 版本:%s",SizeFormatter.formatSize(entity.fileSize),entity.version);
		viewHolder.size.setText(fstr);
		viewHolder.info.setText(Html.fromHtml(entity.c_word));
		// The icon is requested at 48dp converted to pixels, with a default drawable until it
		// loads.
		int size=Utils.dipToPx(context, 48);
		ImageLoader.getInstance().displayWithResource(entity.icon114, viewHolder.icon,size,size,
				R.drawable.ic_dl_app_default);
		
		// The button's id is overwritten with the row position so the single shared onClick can
		// find the entity. Rebinding a recycled row updates the id.
		viewHolder.option.setId(position);
		viewHolder.option.setOnClickListener(this);

		// A blank c_word hides the description line.
		if (StringUtils.isBlank(entity.c_word)) {

			viewHolder.info.setVisibility(View.GONE);
		} else {
			viewHolder.info.setVisibility(View.VISIBLE);
		}
		
		Integer verCode = InstalledAppRegistry.getInstance().installedVersions.get(entity.id);
		
		DownloadTask task = (DownloadTask) entity.getTag("dl_down");
		DownloadRecord record = (DownloadRecord) entity.getTag("dl_finish");

          // Same priority as refreshItem: installed, finished record, live task, then no download.
          if(verCode!=null){
			if(entity.version_code<=verCode.intValue()){
				viewHolder.downloadPanel.setVisibility(View.GONE);
				viewHolder.rating.setVisibility(View.VISIBLE);
				viewHolder.size.setVisibility(View.VISIBLE);
				viewHolder.option.setBackgroundResource(R.drawable.bg_res_open);
			    viewHolder.option.setText(R.string.open);
				
				return convertView;					
			}else{

				viewHolder.option.setBackgroundResource(R.drawable.bg_res_update);
				viewHolder.option.setText(R.string.update);	
				
				if(task==null&&record==null){
					viewHolder.downloadPanel.setVisibility(View.GONE);
					viewHolder.rating.setVisibility(View.VISIBLE);
					viewHolder.size.setVisibility(View.VISIBLE);
					return convertView;
				}
			}
		}
         if(record!=null){
			AppEntity appEntity = (AppEntity)record.getTag("res_tag");
			if(appEntity!=null){
				if(appEntity.getVersionCode()>=entity.version_code){
				viewHolder.downloadPanel.setVisibility(View.GONE);
				viewHolder.rating.setVisibility(View.VISIBLE);
				viewHolder.size.setVisibility(View.VISIBLE);						
				viewHolder.option.setBackgroundResource(R.drawable.bg_res_install);
			    viewHolder.option.setText(R.string.install);	
			    return convertView;
		  }
		}
	}
         if(task!=null){
			
			if (task.isComplete()) {					
				viewHolder.downloadPanel.setVisibility(View.GONE);
				viewHolder.rating.setVisibility(View.VISIBLE);
				viewHolder.size.setVisibility(View.VISIBLE);
				viewHolder.option.setText(R.string.install);
				viewHolder.option.setBackgroundResource(R.drawable.bg_res_install);
			} else {
				viewHolder.downloadPanel.setVisibility(View.VISIBLE);
				viewHolder.rating.setVisibility(View.GONE);
				viewHolder.size.setVisibility(View.GONE);
				String proc = String.format("%s/%s",
						SizeFormatter.formatSize(task.getDownloadedBytes()),
						SizeFormatter.formatSize(task.getTotalSize()));
				viewHolder.progressText.setText(proc);
				viewHolder.progressBar.setMax((int) (task.getTotalSize() / 1024));
				viewHolder.progressBar.setProgress((int) (task.getDownloadedBytes() / 1024));
				if (task.isQueued()) {
					
					viewHolder.statusText.setText(R.string.str_16);
					viewHolder.option.setBackgroundResource(R.drawable.bg_res_downloading);
					viewHolder.option.setText(R.string.downloading);
				} else if (task.isRunning()) {
					viewHolder.statusText.setText(task.getSpeed());
					viewHolder.option.setBackgroundResource(R.drawable.bg_res_downloading);
					viewHolder.option.setText(R.string.downloading);
				} else {
                   // For a stopped task, state 1 shows str_17 and every other state shows str_18.
                   // refreshItem always shows str_17 here.
                   if(task.getState()==1){
					viewHolder.statusText.setText(R.string.str_17);
                   }else{
                   viewHolder.statusText.setText(R.string.str_18);
                   }
					viewHolder.option.setBackgroundResource(R.drawable.bg_res_resume);
					viewHolder.option.setText(R.string.resume);
				}

			}
			
		}else{
			viewHolder.downloadPanel.setVisibility(View.GONE);
			viewHolder.rating.setVisibility(View.VISIBLE);
			viewHolder.size.setVisibility(View.VISIBLE);
			viewHolder.option.setBackgroundResource(R.drawable.bg_res_download);
			viewHolder.option.setText(R.string.download);
		}

		return convertView;
	}

	/**
	 * The position comes from the button id set in getView. The checks mirror the display order so
	 * the action matches the label shown.
	 */
	public void onClick(View view) {

		int position = view.getId();
		final AppResSimpleEntity entity = entities.get(position);
		Integer verCode = InstalledAppRegistry.getInstance().installedVersions.get(entity.id);
		// Installed at the listed version or newer launches the app by its id.
		if(verCode!=null&&entity.version_code<=verCode.intValue()){
			AppActionHelper.launchApp(context, entity.id);
			return;
		}
		 
		DownloadRecord record = (DownloadRecord) entity.getTag("dl_finish");        
		if (record != null) {
			AppEntity appEntity = (AppEntity)record.getTag("res_tag");
		    // A finished file at least as new as the listing is installed from the record's path.
		    if(appEntity!=null&&appEntity.getVersionCode()>=entity.version_code){
			AppActionHelper.installApk(context, record.getFilePath());
			return;
		    }
		}
		DownloadTask _task = (DownloadTask) entity.getTag("dl_down");

		if (_task != null) {

			// Type 1222 is the same value passed to addTask when a download is first started.
			_task.setType(1222);
			// A complete task starts installation and is not paused or resumed.
			if (_task.isComplete()) {
				AppActionHelper.installApk(context, _task.getPath());
				return;
			}

			// Queued or running tasks are paused. Any other incomplete task is resumed.
			if (_task.isQueued()) {

				DownloadManager.getInstance().pauseTask(_task);
			} else if (_task.isRunning()) {

				DownloadManager.getInstance().pauseTask(_task);
			} else {

				DownloadManager.getInstance().resumeTask(_task);
			}


		} else {

			// A new download starts only with external storage mounted. Otherwise a str_14 toast
			// is shown.
			if (FileUtils.isExternalStorageMounted()) {

				StatsAgent.onEvent(context, "AppGame_Download_Start");
				DLAppParamsEntity params = new DLAppParamsEntity();
				params.id = entity.id;
				params.version_code = entity.version_code;
				params.version_name = entity.version;
			    String name=entity.name;
			    // Adds ".apk" unless the name already ends with it in any case. Example: "Foo"
			    // becomes "Foo.apk", while "Bar.APK" stays as is.
			    if(!name.toLowerCase().endsWith(".apk")){
				    name+=".apk";
			    }
				DownloadTask task = DownloadManager.getInstance().addTask(entity.url,name, entity.icon114,
						1222, params);
				// Tagging the task lets later getView, refreshItem and onClick calls see the
				// download and show its progress.
				entity.setTag("dl_down", task);
			} else {
				
				ToastUtils.show(context, R.string.str_14);
			}
		}
	}
}

package com.lorrilor.itools.ui.fragment;

import android.view.View;
import android.widget.Toast;

import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.bean.DLAppParamsEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.light.ToastUtils;
import com.selvobex.util.FileUtils;

/**
 * Starts or resumes the download of every entry in the update list. External storage must be
 * mounted.
 */
final class UpdateAllClickListener implements View.OnClickListener {

	UpdateAllClickListener(AppUpdateFragment fragment) { this.fragment = fragment; }

	public final void onClick(View v) {
		if(FileUtils.isExternalStorageMounted()) {
			for(int i = 0 ; i < fragment.updateList.size() ; i++) {
				AppResSimpleEntity entity = fragment.updateList.get(i);
				DownloadTask task = entity.getDLTask();
				// A new download is started only when the entry has neither a task nor a finished record.
				// Otherwise the task is resumed, and that task may be null when only the finished record
				// exists.
				if((task == null) && (entity.getFinishedRecord() == null)) {
					DLAppParamsEntity params = new DLAppParamsEntity();
					params.id = entity.id;
					params.version_code = entity.version_code;
					params.version_name = entity.version;
					String name = entity.name;
					// The check is case-insensitive, so "Foo.APK" is kept as is and "Foo" becomes
					// "Foo.apk".
					if(!name.toLowerCase().endsWith(".apk")){
						name = name + ".apk";
					}
					DownloadManager.getInstance().addAndStart(entity.url, name, entity.icon114, params);
				} else {
					DownloadManager.getInstance().resumeTask(task);
				}
			}

		} else {
			ToastUtils.show(fragment.getActivity(), "请插入SD卡!", Toast.LENGTH_SHORT);
		}
	}

	final AppUpdateFragment fragment;
}

/*
 * Finds download records whose app is newer than the installed copy. For every record whose
 * res_tag AppEntity exists and is parsed, it looks up the installed package. It keeps the record
 * when the downloaded versionCode is greater, and skips packages that are not installed. For
 * example, a downloaded 12 against an installed 10 is kept, while 10 against 10 is not.
 */
package com.lorrilor.itools.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;

import java.util.ArrayList;

public final class UpdateChecker {
	public static ArrayList<DownloadRecord> findUpdates(Context context) {
		ArrayList<DownloadRecord> result = new ArrayList<DownloadRecord>();
		ArrayList<DownloadRecord> all = DownloadManager.getInstance()
				.getRecords();
		for (int i = 0; i < all.size(); i++) {
			DownloadRecord record = all.get(i);
			AppEntity appe = (AppEntity) record.getTag("res_tag");
			if (appe != null && appe.getParsed()) {
				String pkgName = appe.getPkgName();
				try {
					PackageInfo packageInfo = context.getPackageManager()
							.getPackageInfo(pkgName, 0);
					if (appe.getVersionCode() > packageInfo.versionCode) {
						result.add(record);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}

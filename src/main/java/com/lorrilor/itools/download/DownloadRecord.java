/*
 * Data holder for a finished download, filled by DownloadManager.onTaskFinished from a
 * DownloadTask and kept in the manager's records list. A static helper reads package metadata from
 * a downloaded APK file into an AppEntity.
 */
package com.lorrilor.itools.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.BaseEntity;

import java.io.Serializable;

/** 已完成下载任务 */
public final class DownloadRecord extends BaseEntity {

	private long id;
	private String filePath;
	private String iconUrl;
	private long size;
	private Serializable data;
	/**
	 * Holds the task's file name, not its full path; the full location is filePath.
	 */
	private String apkPath;
	private int type;

	/** 解析apk包信息 */
	public static AppEntity parseApkInfo(Context context, String apkPath) {
		AppEntity apkInfo = new AppEntity();
		PackageManager manager = context.getPackageManager();
		// Flag 0 asks only for basic package fields; null means the file could not be read as a
		// package, and the entity is then returned with parsed false.
		PackageInfo pkgInfo = manager.getPackageArchiveInfo(apkPath, 0);
		if (pkgInfo != null) {
			apkInfo.setParsed(true);
			apkInfo.setPath(apkPath);
			// Both source paths must point at the archive so loadLabel can read the label from its
			// resources.
			pkgInfo.applicationInfo.sourceDir = apkPath;
			pkgInfo.applicationInfo.publicSourceDir = apkPath;
			apkInfo.setPkgName(pkgInfo.packageName);
			apkInfo.setVersionName(pkgInfo.versionName);
			apkInfo.setVersionCode(pkgInfo.versionCode);
            String label = pkgInfo.applicationInfo.loadLabel(manager).toString();
            apkInfo.setLabel(label);
		} else {
			apkInfo.setParsed(false);
		}
		return apkInfo;
	}

	public final String getApkPath() {
		return apkPath;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void setData(Serializable data) {
		this.data = data;
	}

	public final void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public final int getType() {
		return type;
	}

	public final void setSize(long size) {
		this.size = size;
	}

	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public final String getIconUrl() {
		return this.iconUrl;
	}

	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public final long getId() {
		return this.id;
	}

	public final String getFilePath() {
		return this.filePath;
	}

	public final long getSize() {
		return this.size;
	}

	public final Serializable getData() {
		return data;
	}
}

/*
 * Holds one app package's name, version, label, icon and file path, all filled by the caller
 * through setters. The size is not stored; getSize measures the file at mPath on every call.
 */
package com.lorrilor.itools.bean;

import android.graphics.drawable.Drawable;

import com.selvobex.util.FileUtils;

import java.io.File;

public class AppEntity {

	private String mPkgName;// 应用程序包名
	private int mVersionCode;// 版本号
	private String mVersionName;// 版本名
	private Drawable mIcon;// 应用程序图标
	private String mLabel;// 应用程序名称

	private String mPath;// 应用程序路径
	/**
	 * Nothing in this class sets this flag when the label or icon is assigned, so whoever reads
	 * them from the package must call setParsed itself.
	 */
	private boolean parsed = false;// Label 和 Icon 是否已经从apk包获取

	private String mIconPath;

	public Drawable getIcon() {
		return mIcon;
	}

	public String getLabel() {
		return mLabel;
	}

	public boolean getParsed() {
		return parsed;
	}

	public String getPath() {
		return mPath;
	}

	public String getPkgName() {
		return mPkgName;
	}

	/**
	 * Measured again on each call through FileUtils.computeSize, so setPath must come first; with
	 * mPath still null, new File(null) throws NullPointerException.
	 */
	public long getSize() {
		return FileUtils.computeSize(new File(mPath));
	}

	public int getVersionCode() {
		return mVersionCode;
	}

	public String getVersionName() {
		return mVersionName;
	}

	public String getmIconPath() {
		return mIconPath;
	}

	public void setIcon(Drawable mIcon) {
		this.mIcon = mIcon;
	}

	public void setLabel(String mLabel) {
		this.mLabel = mLabel;
	}

	public void setParsed(boolean parsed) {
		this.parsed = parsed;
	}

	public void setPath(String mPath) {
		this.mPath = mPath;
	}

	public void setPkgName(String mPkgName) {
		this.mPkgName = mPkgName;
	}

	public void setVersionCode(int mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public void setVersionName(String mVersionName) {
		this.mVersionName = mVersionName;
	}

	public void setmIconPath(String mIconPath) {
		this.mIconPath = mIconPath;
	}

}

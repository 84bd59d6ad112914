/*
 * Holds the update details offered for one package: version, notes, size, icon and APK links.
 */
package com.lorrilor.itools.bean;

public class AppUpdateInfoEntity extends BaseEntity {
	public static final String DL_DOWN_TAG = "dl_down";
	public static final String DL_FINISH_TAG = "dl_finish";
	public static final String DL_INSTALLED_TAG = "dl_installed";

	public String pkgName;
	public String version;
	public String time;
	public String news;
	public int size;
	public String iconUrl;
	public String apkUrl;
	public String name;
	/**
	 * When never assigned, this holds the largest int, so it is greater than or equal to any
	 * version code.
	 */
	public int versionCode = Integer.MAX_VALUE;

}

/*
 * Describes one banner, which points at a single app through appid or at a subject, as type says.
 */
package com.lorrilor.itools.bean;

public class AppResQualityBannerEntity extends BaseEntity {
	public static final int Type_OneApp = 1;// banner是单个app
	public static final int Type_Subject = 2;// banner代表的是subjects

	public int type = Type_OneApp;
	public String title;
	public String icon;
	public String appid;
}

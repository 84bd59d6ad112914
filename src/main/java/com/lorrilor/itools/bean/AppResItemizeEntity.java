/*
 * Holds one category entry: its numeric gid, title, icon and description.
 */
package com.lorrilor.itools.bean;

public class AppResItemizeEntity extends BaseEntity {
	public int gid;
	public String title;
	public String icon;
	public String desc;
}

/*
 * Describes one subject with its details and a list of apps, each reduced to id, name and icon114.
 */
package com.lorrilor.itools.bean;

import java.util.ArrayList;

public class AppResSubjectEntity extends BaseEntity {
	public String id;
	public String name;
	public String icon;
	public String comment;
	public String update_date;
	public ArrayList<App> app;

	public static class App {
		public String id;
		public String name;
		public String icon114;
	}
}

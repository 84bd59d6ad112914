/*
 * Same subject details, but each app carries the full AppResSimpleEntity summary.
 */
package com.lorrilor.itools.bean;

import java.util.ArrayList;

public class AppResSubjectFirstListEntity extends BaseEntity {
	public String id;
	public String name;
	public String icon;
	public String comment;
	public String update_date;
	public ArrayList<AppResSimpleEntity> app;
}

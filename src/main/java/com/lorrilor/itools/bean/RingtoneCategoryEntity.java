/*
 * Copies gid, name, url and the "icon" key; optString gives an empty string for a missing key, so
 * no field ends up null.
 */
package com.lorrilor.itools.bean;

import org.json.JSONObject;

public class RingtoneCategoryEntity {

	public String gid;
	public String name;
	public String url;
	public String iconUrl;

	public RingtoneCategoryEntity(JSONObject object) {
		this.gid = object.optString("gid");
		this.name = object.optString("name");
		this.url = object.optString("url");
		this.iconUrl = object.optString("icon");
	}

}

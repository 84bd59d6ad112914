/*
 * Reads gid as a long (0 when missing), the name, and the image address from the "url" key.
 */
package com.lorrilor.itools.bean;

import org.json.JSONObject;

public class WallpaperCategoryEntity {

	public long gid;
	public String name;
	public String imageUrl;

	public WallpaperCategoryEntity(JSONObject object) {
		gid = object.optLong("gid");
		name = object.optString("name");
		imageUrl = object.optString("url");
	}

}

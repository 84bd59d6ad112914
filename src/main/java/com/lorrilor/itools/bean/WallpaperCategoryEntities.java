/*
 * Parses a wallpaper category response by reading "status". For 2000 each element of "data"
 * becomes a WallpaperCategoryEntity; any other status leaves categories empty, never null.
 */
package com.lorrilor.itools.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperCategoryEntities {

	public int code;
	public ArrayList<WallpaperCategoryEntity> categories;

	public WallpaperCategoryEntities(JSONObject joson) throws JSONException {
		categories = new ArrayList<WallpaperCategoryEntity>();
		this.code = joson.optInt("status");
		if (code == 2000) {
			// Throws JSONException if the status is 2000 and "data" is missing or not an array.
			JSONArray array = joson.getJSONArray("data");
			addList(array);
		}
	}

	private void addList(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			WallpaperCategoryEntity info = new WallpaperCategoryEntity(o);
			categories.add(info);
		}
	}

}

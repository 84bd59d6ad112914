/*
 * Wraps a wallpaper list with a response code. The instance is either built empty, wrapped around
 * a given list, or parsed from a JSON response. Parsing keeps "status" and, only for 2000, adds
 * one WallpaperEntity per "data" element.
 */
package com.lorrilor.itools.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperEntities implements Serializable {
	private static final long serialVersionUID = -7666275861460437889L;
	
	public ArrayList<WallpaperEntity> wallpaperEntityList;
	public int responseCode;

	public WallpaperEntities() {
		wallpaperEntityList = new ArrayList<WallpaperEntity>();
		responseCode = 100;
	}
	/**
	 * Keeps the caller's list object itself, so later changes made through either reference are
	 * seen by both; responseCode stays 0.
	 */
	public WallpaperEntities(ArrayList<WallpaperEntity> list) {
		wallpaperEntityList = list;
	}

	public WallpaperEntities(JSONObject joson) {
		wallpaperEntityList = new ArrayList<WallpaperEntity>();
		responseCode = joson.optInt("status");
		if (responseCode == 2000) {//正常数据
			// optJSONArray returns null rather than throwing when "data" is missing, so that case
			// leaves the list empty.
			JSONArray jsonSubs = joson.optJSONArray("data");
			if (jsonSubs != null) {
				addWallpapers(jsonSubs);
			}
		}

	}

	private void addWallpapers(JSONArray array) {
		int length = array.length();
		for (int i = 0; i < length; i++) {
			wallpaperEntityList.add(new WallpaperEntity(array.optJSONObject(i)));
		}
	}

}

/*
 * Parses a ringtone list response the same way as categories. With status 2000 each "data" element
 * becomes a RingtoneEntity; otherwise ringtones stays an empty list.
 */
package com.lorrilor.itools.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingtoneEntities {

	public int code;
	public ArrayList<RingtoneEntity> ringtones;

	public RingtoneEntities(JSONObject joson) throws JSONException {
		ringtones = new ArrayList<RingtoneEntity>();
		this.code = joson.optInt("status");
		if (code == 2000) {
			// getJSONArray throws JSONException here if "data" is missing or not an array.
			JSONArray array = joson.getJSONArray("data");
			addList(array);
		}
	}

	private void addList(JSONArray array) {

		for (int i = 0; i < array.length(); i++) {

			JSONObject o = array.optJSONObject(i);
			RingtoneEntity info = new RingtoneEntity(o);
			ringtones.add(info);
		}

	}

}

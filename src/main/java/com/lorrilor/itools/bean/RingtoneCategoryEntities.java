/*
 * Parses a ringtone category response by reading "status". Only a status of 2000 turns each
 * element of "data" into a RingtoneCategoryEntity; any other status leaves categories empty but
 * not null.
 */
package com.lorrilor.itools.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingtoneCategoryEntities {

	public int code;
	public ArrayList<RingtoneCategoryEntity> categories;

	public RingtoneCategoryEntities(JSONObject joson) throws JSONException {
		categories = new ArrayList<RingtoneCategoryEntity>();
		this.code = joson.optInt("status");
		if (code == 2000) {
			// Throws JSONException when the status is 2000 but "data" is absent or not an array.
			JSONArray array = joson.getJSONArray("data");
			addList(array);
		}
	}

	private void addList(JSONArray array) {

		for (int i = 0; i < array.length(); i++) {

			JSONObject o = array.optJSONObject(i);
			RingtoneCategoryEntity info = new RingtoneCategoryEntity(o);
			categories.add(info);
		}
	}

}

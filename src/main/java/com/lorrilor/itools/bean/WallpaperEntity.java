/*
 * Holds a wallpaper's small and big image addresses, taken from the "small" and "big" keys. fileId
 * is not read from the JSON; it stays 0 until setFileId is called.
 */
package com.lorrilor.itools.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class WallpaperEntity extends BaseEntity implements Serializable {

	private static final long serialVersionUID = 1726779547993485051L;
	private String smallPath;
	private String bigPath;
	private long fileId;

	public WallpaperEntity(JSONObject jo) {
		setSmallPath(jo.optString("small"));
		setBigPath(jo.optString("big"));
	}

	public String getBigPath() {
		return bigPath;
	}

	public long getFileId() {
		return fileId;
	}

	public String getSmallPath() {
		return smallPath;
	}

	public void setBigPath(String bigPath) {
		this.bigPath = bigPath;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public void setSmallPath(String smallPath) {
		this.smallPath = smallPath;
	}

}

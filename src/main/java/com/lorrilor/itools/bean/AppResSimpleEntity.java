/*
 * Carries the summary of one downloadable app and reads back download objects stored in the
 * inherited tag map.
 */
package com.lorrilor.itools.bean;

import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;

public class AppResSimpleEntity extends BaseEntity {

	public static final String DL_DOWN_TAG = "dl_down";
	public static final String DL_FINISH_TAG = "dl_finish";
	public static final String DL_INSTALLED_TAG = "dl_installed";

	public String id;// 唯一id
	public String name;// 名称
	public String version;// App版本名
	public int version_code;// 版本数字编号
	public String url;// 下载路径
	public long fileSize;// size of app Byte
	public String news;// 更新日志
	public String icon114;// 图片路径
	public float like_rate;// 评分
	public String c_word;// 保密词
	public int official;// 是否官方发布

	/**
	 * Returns the value stored under DL_DOWN_TAG cast to DownloadTask, or null if none was set; a
	 * value of another type there makes the cast throw ClassCastException.
	 */
	public DownloadTask getDLTask() {
		return (DownloadTask) mTags.get(DL_DOWN_TAG);
	}

	/**
	 * Same lookup for DL_FINISH_TAG, cast to DownloadRecord.
	 */
	public DownloadRecord getFinishedRecord() {
		return (DownloadRecord) mTags.get(DL_FINISH_TAG);
	}

}

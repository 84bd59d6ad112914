package com.lorrilor.itools.bean;

/**
 * Fields that name which version of an app to download.
 */
public class DLAppParamsEntity extends BaseEntity {
	public String version_name;// 下载app版本name
	public int version_code;// 下载app版本code
	public String id;// 下载app id
}

package com.lorrilor.itools.bean;

/**
 * Public fields only; extending BaseEntity makes it Serializable and gives it transient tags.
 */
public class AppDlCountEntity extends BaseEntity {
	private static final long serialVersionUID = -2846465306157763317L;
	public long id;// 应用id
	public int type;// 应用类型 1,游戏 2，应用
	public String pkg_name;// 包名
	public long version_code;// 下载后若要安装为应用，应用的版本号
}

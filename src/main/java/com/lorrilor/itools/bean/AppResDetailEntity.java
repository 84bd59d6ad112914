package com.lorrilor.itools.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * App detail record; BaseEntity already makes it Serializable.
 */
public class AppResDetailEntity extends BaseEntity implements Serializable {
	private static final long serialVersionUID = -8957214976983419427L;

	/**
	 * Keys for BaseEntity.setTag/getTag. AppResSimpleEntity and AppUpdateInfoEntity use the same
	 * strings.
	 */
	public static final String DL_DOWN_TAG = "dl_down";
	public static final String DL_FINISH_TAG = "dl_finish";
	public static final String DL_INSTALLED_TAG = "dl_installed";

	public String id;// 唯一id
	public String gid;
	public String name;// 名称
	public String version;// App版本名
	public int version_code;// 版本数字编号
	public String genreId;// 分类编号
	public String sellerName;// 开发者
	public String url;// 下载路径
	public long fileSize;// size of app byte
	public long dl_cnt;// 下载次数
	public String dl_alias;// 不同分类下载的中文表述 不包括数字
	public float like_rate;// 评分
	public String icon114;// 图片路径
	public String description;// 描述
	/**
	 * Only the range 1 to 3 is stated for this value.
	 */
	public int app_safety;// 安全性level 1~3 逐级递加
	public String c_word;// 保密词
	public String permission;// 保密内容
	public String news;// 更新日志
	public long updateDate;// 更新日期
	public ArrayList<String> screenshotUrls;// 截图
	public ArrayList<String> perms_list;// 权限list
	public String app_privacy; // 隐私说明
	public int official;// 是否官方发布
	public int no_adv;// 广告
	public int wdj_verified; // 豌豆荚安全标识
	public int security_tencent; // 腾讯安全标识
	public int security_360; // 360 安全标识
	public int security_lbe; // 安全标识

	/**
	 * Prints only id, url and version_code, so two entries can print the same even when other
	 * fields differ.
	 */
	@Override
	public String toString() {
		return "AppResDetailEntity [id=" + id + ", url=" + url
				+ ", version_code=" + version_code + "]";
	}

}

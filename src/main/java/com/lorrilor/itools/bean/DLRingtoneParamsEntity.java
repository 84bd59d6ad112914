/*
 * Holds a ringtone's name, id and size, all kept as strings.
 */
package com.lorrilor.itools.bean;

public class DLRingtoneParamsEntity extends BaseEntity {
	private static final long serialVersionUID = 1061982273618739586L;
	public String name;// 铃声名称
	public String id;// id
	public String size;// 大小
}

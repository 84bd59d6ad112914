package com.lorrilor.itools.bean;

import com.common.data.annotation.IgnoreField;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Base for beans that can carry ad-hoc objects by string key.
 */
public class BaseEntity implements Serializable {
	/**
	 * Tags are transient, so serialization never writes them; a read-back entity starts with none.
	 */
	@IgnoreField
	protected transient HashMap<String, Object> mTags = new HashMap<String, Object>();

	public Object getTag(String key) {
		return mTags.get(key);
	}

	public void setTag(String key, Object value) {
		mTags.put(key, value);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		mTags = new HashMap<String, Object>();
	}

}

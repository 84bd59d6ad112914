/*
 * Gson type token for parsing a JSON array into ArrayList of AppResSimpleEntity.
 */
package com.lorrilor.itools.api;

import com.lorrilor.itools.bean.AppResSimpleEntity;

import java.util.ArrayList;

final class AppListType extends
		com.google.gson.reflect.TypeToken<ArrayList<AppResSimpleEntity>> {
}

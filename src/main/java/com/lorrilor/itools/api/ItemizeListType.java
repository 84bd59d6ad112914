/*
 * Captures ArrayList<AppResItemizeEntity> as a runtime Type so Gson can deserialize JSON arrays
 * into it.
 */
package com.lorrilor.itools.api;

import com.google.gson.reflect.TypeToken;
import com.lorrilor.itools.bean.AppResItemizeEntity;

import java.util.ArrayList;

final class ItemizeListType extends TypeToken<ArrayList<AppResItemizeEntity>>{
}

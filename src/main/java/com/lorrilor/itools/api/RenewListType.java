/*
 * Captures ArrayList<AppResSimpleEntity> as a runtime Type so fetchRenewApks can deserialize with
 * Gson.
 */
package com.lorrilor.itools.api;

import com.google.gson.reflect.TypeToken;
import com.lorrilor.itools.bean.AppResSimpleEntity;

import java.util.ArrayList;

final class RenewListType extends TypeToken<ArrayList<AppResSimpleEntity>>{
}

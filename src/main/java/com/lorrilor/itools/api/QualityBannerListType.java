/*
 * Captures List<AppResQualityBannerEntity> as a runtime Type so Gson can deserialize JSON arrays
 * into it.
 */
package com.lorrilor.itools.api;

import com.google.gson.reflect.TypeToken;
import com.lorrilor.itools.bean.AppResQualityBannerEntity;

import java.util.List;

final class QualityBannerListType extends TypeToken<List<AppResQualityBannerEntity>>{

}

/*
 * Gson type token for reading a JSON array as List of AppResSubjectEntity.
 */
package com.lorrilor.itools.api;

import com.lorrilor.itools.bean.AppResSubjectEntity;

import java.util.List;

final class SubjectListType extends
		com.google.gson.reflect.TypeToken<List<AppResSubjectEntity>> {
}

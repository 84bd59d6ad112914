package com.lorrilor.itools.api;

import com.lorrilor.itools.bean.AppResSubjectEntity;

import java.util.List;

final class SubjectListType extends
		com.b.a.c.a_2<List<AppResSubjectEntity>> {
}

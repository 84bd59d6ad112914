package com.lorrilor.itools.api;

import java.util.List;

final class StringListType extends com.b.a.c.a_2<List<String>> {
}

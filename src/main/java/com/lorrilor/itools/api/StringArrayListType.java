package com.lorrilor.itools.api;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class StringListType2 extends TypeToken<ArrayList<String>>{
}

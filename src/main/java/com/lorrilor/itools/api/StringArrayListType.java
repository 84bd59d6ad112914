/*
 * Captures the generic type ArrayList<String> as a Gson type token.
 */
package com.lorrilor.itools.api;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class StringArrayListType extends TypeToken<ArrayList<String>>{
}

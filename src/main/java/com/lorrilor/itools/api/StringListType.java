/*
 * Gson type token that lets parsing target a generic List of String.
 */
package com.lorrilor.itools.api;

import java.util.List;

final class StringListType extends com.google.gson.reflect.TypeToken<List<String>> {
}

/*
 * Talks to the app market and update servers over HTTP and turns their JSON replies into bean
 * objects. Market reads go through fetchCached, which keys a disk cache by the MD5 of the URL,
 * lets the server confirm the cached copy by its MD5, and retries the GET up to three times
 * through httpGetBytes. The update check instead POSTs a compressed JSON body, and replies from
 * both paths are inflated by decodeResponse. App lists are then marked with matching active
 * downloads or finished records from DownloadManager. Failures surface as CodedException: code 3
 * for transport, 5 for encoding or parsing, and 6 for an empty detail reply.
 */
package com.lorrilor.itools.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.AppResDetailEntity;
import com.lorrilor.itools.bean.AppResItemizeEntity;
import com.lorrilor.itools.bean.AppResQualityBannerEntity;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.bean.AppResSubjectEntity;
import com.lorrilor.itools.bean.AppResSubjectFirstListEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.markets.AppContext;
import com.lorrilor.itools.markets.CodedException;
import com.selvobex.util.FileUtils;
import com.selvobex.util.HttpUtils;
import com.selvobex.util.Logger;
import com.selvobex.util.Utils;
import com.selvobex.util.ZlibUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {

	/**
	 * Prefers the external cache directory and falls back to internal storage when that is null,
	 * so caching still works without external storage; cache files live in its HttpApi
	 * subdirectory.
	 */
	public static String getCachePath() {
		File cacheDir = AppContext.getInstance().getExternalCacheDir();
		if (cacheDir == null) {
			cacheDir = AppContext.getInstance().getCacheDir();
		}
		return new File(cacheDir, "HttpApi").getAbsolutePath();
	}

	/**
	 * Sends the installed versionCode as field v and returns the server's decoded reply text. If
	 * the package lookup fails, the request goes out without v; a JSONException yields null rather
	 * than an exception.
	 */
	public static String checkNewVersion(Context context) throws CodedException {
		JSONObject request = new JSONObject();
		try {
			try {
				int versionCode = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0).versionCode;
				request.put("v", versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return ApiClient.post(
					"http://update.example/CheckNewAndroidLedou.php",
					request.toString());
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Compresses the body with ZlibUtil, POSTs it with 10-second connect and read timeouts, and
	 * inflates the reply. A null compression result raises code 5; a transport error, or a reply
	 * that decodes to null or empty text, raises code 3.
	 */
	private static String post(String url, String data) throws CodedException {
		byte[] dataBytes = data.getBytes();
		dataBytes = ZlibUtil.compress(dataBytes, dataBytes.length);
		if (dataBytes == null) {
			throw new CodedException((byte) 5, null);
		}

		ByteArrayEntity entity = new ByteArrayEntity(dataBytes);
		HttpPost request = new HttpPost(url);
		request.setEntity(entity);

		DefaultHttpClient httpClient = new DefaultHttpClient();

		HttpParams httpParams = httpClient.getParams();
		httpParams.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				10000);
		httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
				10000);
		httpClient.getParams().setParameter("http.protocol.content-charset",
				"UTF-8");
		try {
			HttpResponse response = httpClient.execute(request);
			HttpEntity responseEntity = response.getEntity();
			byte[] byteArray = EntityUtils.toByteArray(responseEntity);
			String responseString = decodeResponse(byteArray);
			if (TextUtils.isEmpty(responseString)) {
				throw new CodedException((byte) 3, null);
			} else {
				return responseString;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new CodedException((byte) 3, e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new CodedException((byte) 3, e);
		} finally {
			// Each call builds its own client, so shutting its manager down here releases the
			// connection on every path, including the thrown ones.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Form-encodes every map entry in UTF-8 and appends them after a question mark, so HashMap
	 * order decides parameter order. For example, {s: a b} on the suggestion URL gives
	 * sugg.php?s=a+b. If encoding throws, the URL comes back without a query string.
	 */
	private static String buildUrl(String url, HashMap<String, String> params) {
		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		List<NameValuePair> NVinputParams = new ArrayList<NameValuePair>();
		while (iter.hasNext()) {
			Map.Entry<String, String> each = iter.next();
			BasicNameValuePair nvPair = new BasicNameValuePair(each.getKey(),
					each.getValue());
			NVinputParams.add(nvPair);
		}
		try {
			String paramsStr = EntityUtils
					.toString(new UrlEncodedFormEntity(NVinputParams, HTTP.UTF_8));
			url = url + "?";
			url = url + paramsStr;
		} catch (UnsupportedEncodingException e) {
		} catch (ParseException e) {
		} catch (IOException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Treats the whole body as compressed and passes ZlibUtil the length minus four. Bodies of
	 * four bytes or fewer, or ones that fail to inflate, give null, which post and fetchCached
	 * turn into code 3.
	 */
	private static String decodeResponse(byte[] responseBuf) {
		String serverResponse = null;
		if (responseBuf.length > 4) {
			byte[] responseBytes = ZlibUtil.decompress(responseBuf,
					responseBuf.length - 4);
			if (responseBytes != null) {
				serverResponse = new String(responseBytes);
			}
		}
		return serverResponse;
	}

	/**
	 * filter is appended verbatim after an ampersand, so it must already be an encoded key=value
	 * string; null adds nothing.
	 */
	public static ArrayList<AppResSimpleEntity> getAppList(int offset,
			int appCount, String filter) throws CodedException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("datatype", "json");
		map.put("offset", offset + "");
		map.put("limit", appCount + "");

		String fields = "like_rate,id,name,url,icon114,fileSize,version,version_code,official,c_word";
		map.put("f", fields);

		String url = buildUrl("http://market.example/index.php", map);
		if (filter != null) {
			url += "&" + filter;
		}
		return fetchAppList(url);
	}

	/**
	 * Uses the same field list as getAppList with a fixed page of 30 results; m=search and q carry
	 * the query.
	 */
	public static ArrayList<AppResSimpleEntity> searchApps(String query,
			int offset) throws CodedException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("datatype", "json");
		map.put("offset", offset + "");
		map.put("limit", "30");

		String fields = "like_rate,id,name,url,icon114,fileSize,version,version_code,official,c_word";
		map.put("f", fields);

		map.put("m", "search");
		map.put("q", query);

		String url = buildUrl("http://market.example/index.php", map);
		return fetchAppList(url);
	}

	/**
	 * Pages subjects 20 at a time through the cache and parses a JSON array; a parse failure or a
	 * null result, as from an empty reply, raises code 5.
	 */
	public static List<AppResSubjectEntity> getSubjectList(int offset)
			throws CodedException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("datatype", "json");
		map.put("m", "subjectlist");
		map.put("offset", offset + "");
		map.put("limit", "20");
		String url = buildUrl("http://market.example/index.php", map);
		String data = fetchCached(url);
		Type type = new SubjectListType().getType();
		com.google.gson.Gson gson = new com.google.gson.Gson();
		List<AppResSubjectEntity> l;
		try {
			l = gson.fromJson(data, type);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException((byte) 5, e);
		}
		if (l != null) {
			return l;
		} else {
			throw new CodedException((byte) 5, null);
		}
	}

	/**
	 * Suggestions are fetched with HttpUtils.httpGet rather than fetchCached, so nothing is
	 * cached. A null reply raises code 3, and the reply must parse as a JSON array of strings.
	 */
	public static List<String> getSuggestions(String query)
			throws CodedException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("s", query);

		String url = buildUrl("http://market.example/sugg.php", map);
		String data = HttpUtils.httpGet(url);// do not cache it
		if (data == null) {
			throw new CodedException((byte) 3, null);
		}
		com.google.gson.Gson gson = new com.google.gson.Gson();
		Type type = new StringListType().getType();
		try {
			return gson.fromJson(data, type);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException((byte) 5, e);
		}
	}

	/**
	 * Builds two lookups from DownloadManager: active tasks by original URL, and finished records
	 * of type 1222 whose parsed AppEntity tag gives the key pkgName|versionCode. An app whose URL
	 * matches an active task gets dl_down. Otherwise, an app whose id|version_code matches a
	 * record gets dl_finish, so the id is compared against a package name. For example, id com.a.b
	 * with version_code 7 looks up com.a.b|7. When keys repeat, the later task or record wins. A
	 * null list does nothing.
	 */
	private static void annotateDownloads(
			ArrayList<AppResSimpleEntity> allApps) {
		if (allApps != null) {
			ArrayList<DownloadTask> allTasks = DownloadManager.getInstance()
					.getTasks();
			HashMap<String, DownloadTask> urls = new HashMap<String, DownloadTask>();
			for (int i = 0; i < allTasks.size(); i++) {
				DownloadTask dt = allTasks.get(i);
				urls.put(dt.getOriginalUrl(), dt);
			}
			ArrayList<DownloadRecord> allRecords = DownloadManager.getInstance()
					.getRecords();
			HashMap<String, DownloadRecord> finishList = new HashMap<String, DownloadRecord>();
			for (int i = 0; i < allRecords.size(); i++) {
				DownloadRecord record = allRecords.get(i);
				if (record.getType() == 1222) {
					AppEntity appe = (AppEntity) record
							.getTag("res_tag");
					if (appe.getParsed()) {
						finishList.put(appe.getPkgName() + "|"
								+ appe.getVersionCode(), record);
					}
				}
			}
			for (int i = 0; i < allApps.size(); i++) {
				AppResSimpleEntity app = allApps.get(i);
				if (urls.containsKey(app.url)) {
					app.setTag("dl_down",
							urls.get(app.url));
				} else {
					String key = app.id + "|" + app.version_code;
					if (finishList.containsKey(key)) {
						app.setTag("dl_finish",
								finishList.get(key));
					}
				}
			}
		}
	}

	/**
	 * Requests the full detail field list. The cached reply text [] means no such app and raises
	 * code 6 before parsing; the parsed entity is then tagged the same way annotateDownloads tags
	 * list items.
	 */
	public static AppResDetailEntity getAppDetail(String id)
			throws CodedException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("datatype", "json");
		map.put("id", id);
		map.put("m", "details");
		String fields = "like_rate,id,name,url,icon114,fileSize,version,version_code,updateDate,sellerName,description,news,screenshotUrls,app_privacy,app_safety,official,wdj_verified,no_adv,security_tencent,security_lbe,security_360,permission,perms_list";
		map.put("f", fields);
		String url = buildUrl("http://market.example/index.php", map);
		String data = fetchCached(url);
		if (data.compareTo("[]") == 0) {
			throw new CodedException((byte) 6, null);
		}
		com.google.gson.Gson gson = new com.google.gson.Gson();
		AppResDetailEntity details = null;
		try {
			details = gson.fromJson(data, AppResDetailEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException((byte) 5, e);
		}
		if (details == null) {
			throw new CodedException((byte) 5, null);
		}
		ArrayList<DownloadTask> allTasks = DownloadManager.getInstance()
				.getTasks();
		HashMap<String, DownloadTask> urls = new HashMap<String, DownloadTask>();
		for (int i = 0; i < allTasks.size(); i++) {
			DownloadTask dt = allTasks.get(i);
			urls.put(dt.getOriginalUrl(), dt);
		}
		ArrayList<DownloadRecord> allRecords = DownloadManager.getInstance()
				.getRecords();
		HashMap<String, DownloadRecord> finishList = new HashMap<String, DownloadRecord>();
		for (int i = 0; i < allRecords.size(); i++) {
			DownloadRecord record = allRecords.get(i);
			if (record.getType() == 1222) {
				AppEntity appe = (AppEntity) record
						.getTag("res_tag");
				if (appe.getParsed()) {
					finishList.put(appe.getPkgName() + "|"
							+ appe.getVersionCode(), record);
				}
			}
		}
		if (urls.containsKey(details.url)) {
			details.setTag("dl_down",
					urls.get(details.url));
		} else {
			String key = details.id + "|" + details.version_code;
			if (finishList.containsKey(key)) {
				details.setTag("dl_finish",
						finishList.get(key));
			}
		}
		return details;
	}

	/**
	 * A cataFlag of 0 selects c=app; any other value selects c=game.
	 */
	public static ArrayList<AppResItemizeEntity> getCategories(int cataFlag)
			throws CodedException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("datatype", "json");
		map.put("m", "cate");
		if (cataFlag == 0) {
			map.put("c", "app");
		} else {
			map.put("c", "game");
		}
		String url = buildUrl("http://market.example/index.php", map);
		String data = fetchCached(url);
		Type type = new ItemizeListType().getType();
		com.google.gson.Gson gson = new com.google.gson.Gson();
		ArrayList<AppResItemizeEntity> l;
		try {
			l = gson.fromJson(data, type);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException((byte) 5, e);
		}
		if (l != null) {
			return l;
		} else {
			throw new CodedException((byte) 5, null);
		}
	}

	/**
	 * Works like getSubjectFirstList but with a caller-chosen offset, and returns just the app
	 * list through fetchAppList.
	 */
	public static ArrayList<AppResSimpleEntity> getSubjectApps(String id,
			int offset) throws CodedException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("datatype", "json");
		map.put("offset", offset + "");
		map.put("limit", "20");

		String fields = "like_rate,id,name,url,icon114,fileSize,version,version_code,official,c_word";
		map.put("f", fields);

		map.put("id", id);

		map.put("m", "subject");
		String url = buildUrl("http://market.example/index.php", map);
		return fetchAppList(url);
	}

	/**
	 * Banners use a=banner with no paging; parse failures and null results raise code 5.
	 */
	public static List<AppResQualityBannerEntity> getBanners()
			throws CodedException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("datatype", "json");
		map.put("a", "banner");
		String url = buildUrl("http://market.example/index.php", map);
		String data = fetchCached(url);
		Type type = new QualityBannerListType().getType();
		com.google.gson.Gson gson = new com.google.gson.Gson();
		List<AppResQualityBannerEntity> l;
		try {
			l = gson.fromJson(data, type);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException((byte) 5, e);
		}
		if (l != null) {
			return l;
		} else {
			throw new CodedException((byte) 5, null);
		}
	}

	/**
	 * Fetches the first page of a subject (offset 0, 20 apps) as one object and marks download
	 * state only on its app list.
	 */
	public static AppResSubjectFirstListEntity getSubjectFirstList(String id)
			throws CodedException {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("datatype", "json");
		map.put("offset", "0");
		map.put("limit", "20");
		String fields = "like_rate,id,name,url,icon114,fileSize,version,version_code,official,c_word";
		map.put("f", fields);
		map.put("id", id);
		map.put("m", "subject");

		String url = buildUrl("http://market.example/index.php", map);
		String data = fetchCached(url);
		com.google.gson.Gson gson = new com.google.gson.Gson();
		AppResSubjectFirstListEntity subjectFirstList;
		try {
			subjectFirstList = gson.fromJson(data,
					AppResSubjectFirstListEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException((byte) 5, e);
		}
		if (subjectFirstList != null) {
			annotateDownloads(subjectFirstList.app);
			return subjectFirstList;
		} else {
			throw new CodedException((byte) 5, null);
		}
	}

	/**
	 * The URL is fixed, so the reply is always cached in one file; it must parse as a JSON array
	 * of strings.
	 */
	public static ArrayList<String> getHotWords() throws CodedException {
		String url = "http://market.example/index.php?m=search&datatype=json&a=hotword";
		String data = fetchCached(url);
		com.google.gson.Gson gson = new com.google.gson.Gson();
		Type type = new StringArrayListType().getType();
		ArrayList<String> l;
		try {
			l = gson.fromJson(data, type);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException((byte) 5, e);
		}
		if (l != null) {
			return l;
		} else {
			throw new CodedException((byte) 5, null);
		}
	}

	/**
	 * The id is concatenated into the URL as given instead of going through buildUrl, and the
	 * reply is parsed as a list of strings.
	 */
	public static ArrayList<String> getComments(String id) throws CodedException {
		String url = "http://market.example/index.php?m=comment&id=" + id + "&datatype=json";
		String data = fetchCached(url);
		com.google.gson.Gson gson = new com.google.gson.Gson();
		Type type = new StringArrayListType().getType();
		ArrayList<String> l;
		try {
			l = gson.fromJson(data, type);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException((byte) 5, e);
		}
		if (l != null) {
			return l;
		} else {
			throw new CodedException((byte) 5, null);
		}
	}

	/**
	 * Tries the GET up to three times, each with a fresh client, 10-second timeouts and the
	 * AndroidiTools user agent. The first decoded reply is returned at once, even if null. Only a
	 * failure on the third attempt (reconnCount 2) raises code 3; earlier failures just loop. For
	 * example, two IOExceptions followed by a success return the third reply.
	 */
	private static String httpGetBytes(String url) throws CodedException {
		String response = null;
		for (int reconnCount = 0; reconnCount < 3; reconnCount++) {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			httpParams
					.setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
							10000);
			httpParams.setIntParameter(CoreConnectionPNames.SO_TIMEOUT,
					10000);
			httpClient.getParams().setParameter("http.protocol.content-charset",
					"UTF-8");

			HttpGet request = new HttpGet(url);
			request.addHeader("User-Agent", "AndroidiTools");
			try {
				HttpResponse httpResponse = httpClient.execute(request);
				HttpEntity httpEntity = httpResponse.getEntity();
				byte[] byteArray = EntityUtils.toByteArray(httpEntity);
				if (byteArray == null && reconnCount >= 2) {
					throw new CodedException((byte) 3, null);
				}
				response = decodeResponse(byteArray);
				return response;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				if (reconnCount >= 2) {
					throw new CodedException((byte) 3, e);
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (reconnCount >= 2) {
					throw new CodedException((byte) 3, e);
				}
			} finally {
				// This also runs on the early return, so no client outlives its attempt.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * The cache file is named by the MD5 of the URL. When a copy exists, its MD5 is sent as md5,
	 * and a reply of the literal text cache returns the stored bytes. Any other reply overwrites
	 * the file. A null reply raises code 3, so callers never receive null.
	 */
	private static String fetchCached(String url) throws CodedException {
		String m5 = Utils.md5(url.getBytes());
		String path = new File(getCachePath(), m5).getAbsolutePath();
		byte[] data = FileUtils.readBytes(path);
		if (data != null) {
			String md5 = Utils.md5(data);
			// Appended after the cache path is computed, so the cache key stays the URL without
			// md5.
			url += "&md5=" + md5;
		}
		String ret = httpGetBytes(url);
		if (ret != null) {
			if (ret.compareTo("cache") != 0) {
				FileUtils.writeBytes(path, ret.getBytes());
				Logger.log("getResDetail read cache fail");
			} else {
				ret = new String(data);
				Logger.log("getResDetail read cache ok");
			}
		} else {
			throw new CodedException((byte) 3, null);
		}
		return ret;
	}

	/**
	 * Shared by the list endpoints: it does a cached fetch, parses a list of AppResSimpleEntity,
	 * then marks download state; a null parse result raises code 5.
	 */
	private static ArrayList<AppResSimpleEntity> fetchAppList(String url)
			throws CodedException {
		String data = fetchCached(url);
		Type type = new AppListType().getType();
		com.google.gson.Gson gson = new com.google.gson.Gson();
		ArrayList<AppResSimpleEntity> l;
		try {
			l = gson.fromJson(data, type);
		} catch (Exception e) {
			e.printStackTrace();
			throw new CodedException((byte) 5, e);
		}
		if (l != null) {
			annotateDownloads(l);
			return l;
		} else {
			throw new CodedException((byte) 5, null);
		}
	}
}

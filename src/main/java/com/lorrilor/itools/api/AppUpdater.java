/*
 * Asks a server which of a batch of installed apps have newer versions and returns the parsed
 * list, with each entry linked to a matching download. The request JSON is zlib-compressed and
 * POSTed by postRequest, which decompresses the reply. The last raw reply is cached in one file on
 * external storage, and its md5 goes with the request so the server can answer "cache" instead of
 * resending it. After parsing, attachDownloadState tags entries from DownloadManager's live tasks
 * and finished records. Network and reply failures raise CodedException code 3; compression, JSON
 * and parse failures raise code 5.
 */
package com.lorrilor.itools.api;

import android.os.Environment;

import com.google.gson.Gson;
import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.markets.CodedException;
import com.selvobex.util.FileUtils;
import com.selvobex.util.Logger;
import com.selvobex.util.Utils;
import com.selvobex.util.ZlibUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUpdater {
	
	/**
	 * Each call builds its own DefaultHttpClient with 10 s connect and read timeouts, and shuts
	 * down its connection manager in finally. The body is the content's default-charset bytes run
	 * through ZlibUtil.compress, and the reply is decoded with the default charset as well.
	 */
	private static String postRequest(String url, String content)
			throws CodedException {
		String ret = null;
		byte[] bytes = content.getBytes();
		byte[] data = ZlibUtil.compress(bytes, bytes.length);
		if (data == null)
			throw new CodedException((byte) 5, null);

		ByteArrayEntity reqEntity = new ByteArrayEntity(data);

		HttpPost post = new HttpPost(url);
		post.setEntity(reqEntity);

		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter("http.connection.timeout",
				10000);
		httpClient.getParams().setIntParameter("http.socket.timeout",
				10000);
		httpClient.getParams().setParameter("http.protocol.content-charset",
				HTTP.UTF_8);

		try {
			HttpResponse response = httpClient.execute(post);

			byte[] retBytes = EntityUtils.toByteArray(response.getEntity());
			int finalLen = retBytes.length;
			// A body of 4 bytes or fewer, or one that fails to decompress, leaves ret null and
			// ends in code 3.
			if (finalLen > 4) {
				// decompress all but the trailing 4 bytes
				byte[] unData = ZlibUtil.decompress(retBytes,
						finalLen - 4);
				if (unData != null) {
					ret = new String(unData);
				}
			}
			if (ret == null) {
				throw new CodedException((byte) 3,
						null);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new CodedException((byte) 3, e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new CodedException((byte) 3, e);
		} finally {
			ClientConnectionManager conman = httpClient.getConnectionManager();
			conman.shutdown();
		}

		return ret;
	}

	/**
	 * 更新接口，批量查询是否有版本更新的APK信息
	 * 
	 * @param mParam
	 *            apk的packagename、version等参数信息
	 * @return ArrayList<AppResSimpleEntity>
	 * @throws CodedException
	 *             http接口请求、网络请求、json数据解析创建异常
	 */
	public static ArrayList<AppResSimpleEntity> fetchRenewApks(
			ArrayList<AppEntity> mParam) throws CodedException {
		ArrayList<AppResSimpleEntity> appsInfoList = new ArrayList<AppResSimpleEntity>();

		JSONObject json = new JSONObject();
		JSONObject item;
		JSONArray items = new JSONArray();
		try {
			// Each entity becomes one array element, e.g. {"id":"a.b","version_code":7}. An empty
			// list sends an empty "data" array.
			for (int i = 0; i < mParam.size(); i++) {
				AppEntity mApkEntity = mParam.get(i);
				item = new JSONObject();
				item.put("id", mApkEntity.getPkgName());
				item.put("version_code", mApkEntity.getVersionCode());
				items.put(item);
			}
			json.put("data", items);
			// "f" names the fields the reply should carry; they match the fields
			// AppResSimpleEntity exposes to Gson.
			json.put("f", "id,name,url,news,icon114,fileSize,version,version_code,official");
		
			// md5 of the cached response, so the server can answer "cache"
			String cacheUrl = "http://android-interface.appmarket.example/android_mobile_update.php";
			// The cache name depends only on the URL, so one file holds the latest reply whatever
			// set of apps was asked about.
			String cacheKey = Utils.md5(cacheUrl.getBytes());
			String filePath = Environment.getExternalStorageDirectory() + "/examplevendor/gamecenter/HttpApi" + File.separator + cacheKey;
	        byte[] readFileBuffer  = FileUtils.readBytes(filePath);
	        // "md5" is sent only when a cached file exists, so the server can answer "cache" only
	        // in that case.
	        if (readFileBuffer != null) {
	        	String md5 = Utils.md5(readFileBuffer);
	        	json.put("md5", md5);
	        }
        
	        String result = postRequest(cacheUrl, json.toString());
			if (result == null)
				throw new CodedException((byte) 5, null);
		
	        // Only the exact reply "cache" reuses the file. Any other reply overwrites the file
	        // before it is parsed, so a reply that then fails to parse still replaces the cache.
	        if(result.compareTo("cache") == 0) {
	        	result = new String(readFileBuffer);
	        	Logger.log("getRenewApksInfo read cache ok");
	        } else {
	        	FileUtils.writeBytes(filePath, result.getBytes());
	        	Logger.log("getRenewApksInfo read cache fail");
	        }

			// RenewListType carries the generic list type, which Gson needs to build
			// AppResSimpleEntity elements rather than untyped maps.
			Type listType = new RenewListType().getType();
			Gson gson = new Gson();
			try {
				appsInfoList = gson.fromJson(result, listType);
			} catch (Exception e) {
				e.printStackTrace();
				throw new CodedException((byte) 5, e);
			}
		} catch (JSONException e) {
			throw new CodedException((byte) 5, e);
		}

		attachDownloadState(appsInfoList);
		return appsInfoList;
	}

	/**
	 * Tags each entry under "dl_down" when a live task's original URL equals its url. Otherwise it
	 * is tagged "dl_finish" when a record of type 1222 has a parsed AppEntity with the same
	 * package and version. For example, id "a.b" with version_code 7 matches the key "a.b|7". When
	 * two tasks or records share a key, the later one in DownloadManager's list wins. A null list
	 * is left untouched.
	 */
	private static void attachDownloadState(ArrayList<AppResSimpleEntity> list) {
		if (list != null) {
			ArrayList<DownloadTask> dTasks = DownloadManager.getInstance()
					.getTasks();
			// map: <URL, DownloadTask>
			HashMap<String, DownloadTask> downloadMap = new HashMap<String, DownloadTask>();
			for (int i = 0; i < dTasks.size(); i++) {
				DownloadTask dtask = dTasks.get(i);
				downloadMap.put(dtask.getOriginalUrl(), dtask);
			}

			ArrayList<DownloadRecord> dRecords = DownloadManager.getInstance()
					.getRecords();
			// map: <"package|versionCode", DownloadRecord>
			HashMap<String, DownloadRecord> downloadRecMap = new HashMap<String, DownloadRecord>();
			for (int i = 0; i < dRecords.size(); i++) {
				DownloadRecord dRec = dRecords.get(i);
				if (dRec.getType() == 1222) {
					AppEntity app = (AppEntity) dRec.getTag("res_tag");
					if (app.getParsed()) {
						String idVersion = app.getPkgName() + "|" + app.getVersionCode();
						downloadRecMap.put(idVersion, dRec);
					}
				}
			}

			for (int i = 0; i < list.size(); i++) {
				AppResSimpleEntity r = list.get(i);
				if (downloadMap.containsKey(r.url)) {
					r.setTag("dl_down", downloadMap.get(r.url));
				} else {
					String idVersion = r.id + "|" + r.version_code;
					if (downloadRecMap.containsKey(idVersion)) {
						r.setTag("dl_finish",
								downloadRecMap.get(idVersion));
					}
				}
			}
		}
	}
}

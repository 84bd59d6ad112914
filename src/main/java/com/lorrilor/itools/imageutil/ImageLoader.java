package com.lorrilor.itools.imageutil;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.selvobex.util.IoUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's loader: loads images from http URLs. AppContext.onCreate runs init; until then
 * getInstance returns null.
 */
public final class ImageLoader extends BaseImageLoader {
	private static ImageLoader instance;

	private ImageLoader(Context context) {
		super(context);
	}

	public static void init(Context context, String cacheDirName) {
		instance = new ImageLoader(context);
		instance.init(new ImageConfig(context, cacheDirName));
	}

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * Downloads the URL's bytes into the disk cache, then decodes them into the memory cache.
	 */
	@Override
	protected BitmapDrawable decodeDrawable(Object source, int reqWidth, int reqHeight, BackgroundTask<Object, Integer, BitmapDrawable> task) {
		ImageCache imageCache = cache;
		if (imageCache == null) {
			return null;
		}
		String url = String.valueOf(source);
		HttpURLConnection conn = null;
		InputStream in = null;
		byte[] data;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			in = conn.getInputStream();
			data = ImageCache.readBytes(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			IoUtils.closeQuietly(in);
			if (conn != null) {
				conn.disconnect();
			}
		}
		imageCache.addToDisk(url, data);
		return imageCache.addToMemory(url, data, reqWidth, reqHeight);
	}
}

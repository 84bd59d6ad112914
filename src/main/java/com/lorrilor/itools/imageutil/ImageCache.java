package com.lorrilor.itools.imageutil;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;
import com.selvobex.util.IoUtils;
import com.selvobex.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Memory cache of decoded drawables keyed by URL, in front of a disk cache of the raw bytes keyed
 * by keyForUrl(url), entry 0. Called from the UI thread and from pool threads: the memory cache
 * locks itself, every disk access holds diskLock.
 */
public final class ImageCache {
	private final Resources resources;
	private final File diskCacheDir;
	private final long diskCacheSize;
	private final LruCache<String, BitmapDrawable> memoryCache;
	private final Object diskLock = new Object();
	/**
	 * Null while closed or when the directory could not be opened.
	 */
	private DiskLruCache diskCache;

	private ImageCache(ImageConfig config) {
		resources = config.resources;
		diskCacheDir = config.diskCacheDir;
		diskCacheSize = config.diskCacheSize;
		memoryCache = new LruCache<String, BitmapDrawable>(config.memoryCacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				Bitmap bitmap = value.getBitmap();
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	public static ImageCache create(ImageConfig config) {
		ImageCache imageCache = new ImageCache(config);
		imageCache.openDisk();
		return imageCache;
	}

	/**
	 * The disk key of a URL: its lower-case hex MD5.
	 */
	public static String keyForUrl(String url) {
		return Utils.md5(url.getBytes());
	}

	/**
	 * On external storage, because the cached files are shared with other apps.
	 */
	public static File cacheDir(Context context, String uniqueName) {
		return new File(Environment.getExternalStorageDirectory(), uniqueName);
	}

	private void openDisk() {
		synchronized (diskLock) {
			try {
				diskCache = DiskLruCache.open(diskCacheDir, 1, 1, diskCacheSize);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public BitmapDrawable getFromMemory(String key) {
		return memoryCache.get(key);
	}

	/**
	 * Decodes the cached bytes of the URL scaled to the requested size and keeps the result in
	 * memory; null when the disk holds no entry.
	 */
	public BitmapDrawable getFromDisk(String key, int reqWidth, int reqHeight) {
		byte[] data = null;
		synchronized (diskLock) {
			if (diskCache == null) {
				return null;
			}
			DiskLruCache.Snapshot snapshot = null;
			try {
				snapshot = diskCache.get(keyForUrl(key));
				if (snapshot != null) {
					data = readBytes(snapshot.getInputStream(0));
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (snapshot != null) {
					snapshot.close();
				}
			}
		}
		return data == null ? null : addToMemory(key, data, reqWidth, reqHeight);
	}

	/**
	 * Stores the bytes as they are, since the wallpaper screen sets and shares that file.
	 */
	void addToDisk(String key, byte[] data) {
		synchronized (diskLock) {
			if (diskCache == null) {
				return;
			}
			DiskLruCache.Editor editor = null;
			OutputStream out = null;
			try {
				editor = diskCache.edit(keyForUrl(key));
				if (editor != null) {
					out = editor.newOutputStream(0);
					out.write(data);
					out.close();
					editor.commit();
				}
			} catch (IOException e) {
				e.printStackTrace();
				IoUtils.closeQuietly(out);
				if (editor != null) {
					editor.abortUnlessCommitted();
				}
			}
		}
	}

	/**
	 * Decodes the bytes scaled to the requested size (0 keeps the full size) and keeps the result
	 * in memory; null when they are no image.
	 */
	BitmapDrawable addToMemory(String key, byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (reqWidth > 0 && reqHeight > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (bitmap == null) {
			return null;
		}
		BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
		memoryCache.put(key, drawable);
		return drawable;
	}

	/**
	 * The largest power of two that keeps both sides at least as large as requested.
	 */
	static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		while (width / (sampleSize * 2) >= reqWidth && height / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	public void clearMemory() {
		memoryCache.evictAll();
	}

	public void flush() {
		synchronized (diskLock) {
			if (diskCache != null) {
				try {
					diskCache.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes every file of the disk cache and opens it again empty.
	 */
	public void clearDisk() {
		synchronized (diskLock) {
			if (diskCache != null) {
				try {
					diskCache.delete();
				} catch (IOException e) {
					e.printStackTrace();
				}
				diskCache = null;
			}
			openDisk();
		}
	}

	public void close() {
		synchronized (diskLock) {
			if (diskCache != null) {
				try {
					diskCache.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				diskCache = null;
			}
		}
	}
}

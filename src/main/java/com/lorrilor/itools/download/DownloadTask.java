/*
 * One download: prepare picks a directory by type and creates an empty file, start spawns a
 * DownloadStartThread, and startDownload streams the HTTP body into that file, resuming with a
 * Range header when bytes already exist. A task is running while it holds a live request; pause
 * and cancel abort it from another thread, and the flags they set decide what the download thread
 * does when its stream fails. Progress is read from the file length, so isComplete and calcSpeed
 * need no shared counter. Results reach the DownloadTaskListener as onTaskStarted, onTaskFinished,
 * or onSlotReleased after repeated failures.
 */
package com.lorrilor.itools.download;

import android.os.Environment;

import com.selvobex.util.FileUtils;
import com.selvobex.util.IoUtils;
import com.selvobex.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class DownloadTask {

	private long id = 0;
	String url = "";
	private int type;
	private String path = "";
	private String fileName = "";
	/**
	 * File length at the previous calcSpeed call, kept as int.
	 */
	private int lastBytes = 0;
	private String iconUrl;
	private Serializable data;
	private String originalUrl = "";
	private DownloadTaskListener listener;
	private HashMap<String, String> headers = new HashMap<String, String>();
	/**
	 * Zero until a 200 response sets it; isComplete stays false while it is zero.
	 */
	private long totalSize = 0;
	/**
	 * Non-null while a download is in progress; isRunning and the manager's slot logic rely on it.
	 */
	private HttpGet request = null;
	private HttpClient client = null;
	/**
	 * Written by pause and cancel on other threads and read by the download thread after an abort.
	 */
	private AtomicBoolean cancelled = new AtomicBoolean(false);
	private AtomicBoolean paused = new AtomicBoolean(false);
	private AtomicBoolean queued = new AtomicBoolean(false);
	/**
	 * Reset by DownloadStartThread; a failed attempt is retried until this reaches 3.
	 */
	int retryCount = 0;
	private String speed = "0KB/s";
	/**
	 * Up to four recent per-call byte deltas, averaged by calcSpeed.
	 */
	private ArrayList<Integer> speedSamples = new ArrayList<Integer>();
	private HashMap<String, Object> extras = new HashMap<String, Object>();
	/**
	 * Set to 1 when a download thread starts and to 4 when retries are used up.
	 */
	int state = 1;
	
	public final int getType() {
		return this.type;
	}
	
	public final Object getExtra(String key) {
		return this.extras.get(key);
	}
	
	
	public final void setType(final int type) {
		this.type = type;
	}
	
	public final void setId(final long id) {
		this.id = id;
	}
	
	public final void setListener(final DownloadTaskListener listener) {
		this.listener = listener;
	}
	
	
	public final void setData(final Serializable data) {
		this.data = data;
	}
	
	public final void setQueued(final boolean value) {
		this.queued.set(value);
	}
	
	/**
	 * setType must be called first, since type picks the folder; type 1322, for example, saves
	 * under download/Ringtone.
	 */
	public final boolean prepare(String url, String fileName, String iconUrl, Serializable data) {
		String rootPath = Environment.getExternalStorageDirectory().toString() + "/acme/gamecenter/";
		String savePath;
		switch (type) {
		case 1222:
			savePath = rootPath + "download/APK";
			break;
		case 1322:
			savePath = rootPath + "download/Ringtone";
			break;
		case 1422:
			savePath = rootPath + "download/Wallpaper";
			break;
		default:
			savePath = rootPath + "download/File";
			break;
		}
		
        File saveDir = new File(savePath);
        saveDir.mkdirs();
		this.url = url;
		this.originalUrl = this.url;
		this.fileName = fileName;
		this.iconUrl = iconUrl;
		this.data = data;
		// Only the last segment of fileName is used, so a/b.apk becomes b.apk before
		// FileUtils.uniqueFileName is applied.
		this.path = savePath + File.separator + new File(fileName).getName();
		path = FileUtils.uniqueFileName(path);
		File saveFile = new File(this.path);
		try {
			// The file starts empty, so the first request sends no Range header; a creation
			// failure is only printed and prepare still returns true.
			saveFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return true;
	}

	public final String getOriginalUrl() {
		return this.originalUrl;
	}
	
	public final void setTotalSize(final long totalSize) {
		this.totalSize = totalSize;
	}
	
	public final void setOriginalUrl(final String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public final String getFileName() {
		return this.fileName;
	}

	public final void setPath(String path) {
		this.path = path;
	}
	
	public final long getTotalSize() {
		return totalSize;
	}
	
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
	
	public final Serializable getData() {
		return this.data;
	}
	
	public final void setSpeed(String speed) {
		this.speed = speed;
	}
	
	public final String getPath() {
		return this.path;
	}
	
	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public final long getId() {
		return id;
	}
	
	/**
	 * Blocks the download thread until the body is read, the request is aborted or retries run
	 * out; redirects and retries call this method recursively.
	 */
	public final boolean startDownload(String urlString) {
		url = urlString;
		// A new client per attempt, kept in the field so pause can shut it down as well; finally
		// always shuts it down.
		HttpClient client = this.client = new DefaultHttpClient();
		request = new HttpGet(url);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			request.addHeader(header.getKey(), header.getValue());
		}
		File outputFile = new File(path);
		long downloadedSize = outputFile.length();
		if (downloadedSize > 0) {
			// With 4096 bytes on disk and totalSize 10000 this sends bytes=4096-9999.
			String range = String.format("bytes=%d-%d", outputFile.length(), totalSize - 1);
			request.addHeader("Range", range);
		}
		
		InputStream input = null;
		RandomAccessFile output = null;
		try {

			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
				// A missing Content-Length header throws here and is handled like any other
				// failure in the catch block.
				long serverContentLength = Long.parseLong(response.getFirstHeader("Content-Length").getValue());
				output = new RandomAccessFile(outputFile, "rw");
				// On 200 totalSize takes the full body length and listeners are told the download
				// started; on 206 writing continues at the current end of the file.
				if (statusCode == HttpStatus.SC_OK) {
					totalSize = serverContentLength;
					this.listener.onTaskStarted(this);
					output.setLength(0);
					// the whole file is sent again, so counting starts over
					downloadedSize = 0;
				} else {
					output.seek(outputFile.length());
				}
				input = response.getEntity().getContent();
				byte[] b = new byte[1024];
				int lastReaded = 0;
				while (true) {
					lastReaded = input.read(b);
					if (lastReaded > 0) {
						downloadedSize += lastReaded;
						// Caps the last write so the file never grows past totalSize: with
						// totalSize 10000, 9500 counted and a 1024-byte read, only 500 bytes are
						// written.
						if (downloadedSize > totalSize) {
							lastReaded = (int) (totalSize - (downloadedSize - lastReaded));
						}
						output.write(b, 0, lastReaded);
					}
					// The return still runs finally, which reports completion if the file length
					// now matches totalSize.
					if (lastReaded == -1 || downloadedSize >= totalSize) {
						return true;
					}
				}
			} else if (statusCode >= HttpStatus.SC_MULTIPLE_CHOICES && statusCode < HttpStatus.SC_BAD_REQUEST) {
				// Any 3xx restarts the download at the Location header; that inner call finishes
				// or retries the task itself.
				return startDownload(response.getFirstHeader("location").getValue());
			} else {
				// Other status codes give up only when retryCount is above 2; below that, finally
				// starts another attempt.
				if (retryCount > 2) {
					state = 4;
					this.listener.onSlotReleased();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// An exception from a pause or cancel abort, or one after the file is complete, is not
			// treated as a failure.
			if (!paused.get() && !cancelled.get() && !isComplete()) {
				if (retryCount > 2) {
					Logger.warn("download error");
					state = 4;
					this.listener.onSlotReleased();
					return false;
				}
			}
			
		} finally {
			client.getConnectionManager().shutdown();
			this.client = null;
			IoUtils.closeQuietly(input);
			IoUtils.closeQuietly(output);
			if (cancelled.get()) {
				new File(path).delete();
				this.request = null;
			} else if (!paused.get() && !cancelled.get() && !isComplete() && retryCount < 3) {
				retryCount++;
				startDownload(this.url);
			} else {
				// after a redirect the followed call has already finished the task and cleared request
				if (isComplete() && request != null) {
					this.listener.onTaskFinished(this);
				}
				this.request = null;
			}
		}
		
		return true;
	}
	
	public final long getDownloadedBytes() {
		File file = new File(path);
		long total = file.length();
		return total;
	}
	
	public final int getState() {
		return state;
	}
	
	/**
	 * Returns bytes written since the previous call, averaged over the last four samples;
	 * SpeedTimerTask calls it once a second, so samples 1000, 2000, 3000 and 2000 give 2000 bytes
	 * per second.
	 */
	public final int calcSpeed() {	
		long downloadedBytes = getDownloadedBytes();
		int bytes = (int)(downloadedBytes - lastBytes);
		lastBytes = (int) downloadedBytes;
		if (speedSamples.size() > 3) {
			speedSamples.remove(0);
		}
		speedSamples.add(bytes);
		int sum = 0;
		for (int i =0 ; i < speedSamples.size(); i++) {
			sum = sum + speedSamples.get(i);
		}
		return sum / speedSamples.size();
	}
	
	public final String getSpeed() {
		return speed;
	}
	
	/**
	 * True only when a size is known and the file length equals it exactly.
	 */
	public final boolean isComplete() {
		File file = new File(path);
		return  totalSize > 0 && totalSize == file.length();
	}
	public final String getIconUrl() {
		return this.iconUrl;
	}

	/**
	 * Clears the pause and queue flags and sets the speed baseline to the current file length; a
	 * new thread starts only when no request is active, so start on a running task spawns nothing.
	 */
	public final void start() {
		paused.set(false);
		setQueued(false);
		lastBytes = (int) getDownloadedBytes();
		if (request == null) {
			Thread downloadThread = new DownloadStartThread(this);
			downloadThread.start();
		}
	}

	public final boolean isRunning() {
		return request != null;
	}

	public final void pause() {
		setQueued(false);
		if (request != null) {
			// paused is set before the abort so the download thread treats the resulting exception
			// as a pause and does not retry.
			paused.set(true);
			request.abort();
		}
		HttpClient client = this.client;
		if (client != null) {
			client.getConnectionManager().shutdown();
		}

	}

	public final void cancel() {
		// With an active request the download thread deletes the file in finally after the abort;
		// otherwise the file is deleted here.
		if (request != null) {
			cancelled.set(true);
			request.abort();
		} else {
			new File(path).delete();
		}
	}

	public final boolean isQueued() {
		return queued.get();
	}

}

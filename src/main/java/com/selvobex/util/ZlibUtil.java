package com.selvobex.util;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib helpers for the market's request and response bodies.
 */
public final class ZlibUtil {

	public static byte[] compress(byte[] data, int len) {
		Deflater deflater = new Deflater();
		deflater.setInput(data, 0, len);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(len);
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		return out.toByteArray();
	}

	/**
	 * Inflates data[0, len). Stops when the stream ends or the input runs out, so a stream whose
	 * checksum was cut off with the 4-byte tail still inflates. Returns null on a bad stream.
	 */
	public static byte[] decompress(byte[] data, int len) {
		Inflater inflater = new Inflater();
		inflater.setInput(data, 0, len);
		ByteArrayOutputStream out = new ByteArrayOutputStream(len * 2);
		byte[] buf = new byte[1024];
		try {
			while (!inflater.finished()) {
				int count = inflater.inflate(buf);
				if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					break;
				}
				out.write(buf, 0, count);
			}
		} catch (DataFormatException e) {
			return null;
		} finally {
			inflater.end();
		}
		return out.toByteArray();
	}
}

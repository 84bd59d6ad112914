/*
 * Static helpers for local files and byte arrays: summing sizes over a directory tree, reading or
 * writing a whole file as bytes, Java-serializing objects to and from byte arrays, deleting trees
 * depth-first, and picking a free "(n)" file name. The stream-based methods print and swallow
 * their exceptions, so callers see failure only as a null, empty or zero-filled result, or see
 * nothing at all. uniqueFileName builds candidates from stripExtension and getExtension, and
 * deleteFile goes through deleteRecursively.
 */
package com.selvobex.util;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;

public final class FileUtils {

    /**
     * Recurses into subdirectories and adds plain file lengths; directory entries themselves add
     * nothing. For a folder holding a.txt of 100 bytes and sub/b of 50 bytes, the result is 100 +
     * 50 = 150. A missing path or an unreadable directory yields 0.
     */
    public static long computeSize(File path) {
        if (path.exists()) {
			if (path.isDirectory()) {
			    if (path.canRead()) {
			        long size = 0L;
			        File[] files = path.listFiles();
			        // listFiles returns null on an I/O error, and that case is treated like an
			        // empty directory.
			        if (files == null || files.length == 0) {
			            return size;
			        }
			        for (int i = 0; i < files.length; i++) {
			            if (files[i].isDirectory()) {
			                size += computeSize(files[i]);
			            } else {
			                size += files[i].length();
			            }
			        }
			        return size;
			    }
			} else {
			    return path.length();
			}
		}
		// Reached for a path that does not exist and for a directory that cannot be read.
		return 0L;
    }

    /**
     * Returns null when the bytes are not a valid serialization stream, reading fails, or the
     * stored class cannot be found on this classpath.
     */
    public static Serializable deserialize(byte[] bytes) {
    	ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    	ObjectInputStream ois = null;
    	try {
    	    ois = new ObjectInputStream(bais);
    	    Serializable object = (Serializable) ois.readObject();
    	    return object;
    	} catch (StreamCorruptedException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	} catch (ClassNotFoundException e) {
    		e.printStackTrace();
    	} finally {
    	    IoUtils.closeQuietly(bais);
    	    IoUtils.closeQuietly(ois);
    	}
    	return null;
    }

	/**
	 * Creates the parent directories from the text before the last separator, then overwrites the
	 * file. For "a/b/c.bin" it creates "a/b". With no separator, the path is opened relative to
	 * the working directory.
	 */
	public static void writeBytes(String path, byte[] bytes) {
		int index = path.lastIndexOf(File.separator);
		String directory = index != -1 ? path.substring(0, index) : "";
		new File(directory).mkdirs();
		FileOutputStream fileOutStream = null;
		try {
			fileOutStream = new FileOutputStream(path);
			fileOutStream.write(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(fileOutStream);
		}
	}

	/**
	 * A read-only mount reports a different state from MEDIA_MOUNTED, so it counts as not mounted.
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns null if writing fails, for example when the object graph holds a field that is not
	 * Serializable. That raises NotSerializableException, which is an IOException.
	 */
	public static byte[] serialize(Serializable obj) {
		byte[] bytes = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
	    try {
	        oos = new ObjectOutputStream(baos);
	        oos.writeObject(obj);
	        bytes = baos.toByteArray();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        IoUtils.closeQuietly(baos);
	        IoUtils.closeQuietly(oos);
	    }
	    return bytes;
	}

    /**
     * The array is sized from the file length before opening. A missing file therefore gives an
     * empty array, and a file that exists but cannot be opened gives zeros of its full length.
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        byte[] bytes = new byte[(int) file.length()];
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileInputStream.read(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
        return bytes;
    }

    /**
     * Cuts at the last dot. "photo.tar.gz" becomes "photo.tar", "notes" is returned unchanged,
     * ".bashrc" becomes an empty string, and blank input gives "".
     */
    public static String stripExtension(String fileName) {
        if (StringUtils.isBlank(fileName)) {
            return "";
        }
        int lastDotPos = fileName.lastIndexOf(".");
        if (-1 == lastDotPos) {
            return fileName;
        }
        return fileName.substring(0, lastDotPos);
    }

    /**
     * Deletes children before their parent, because File.delete fails on a non-empty directory. It
     * stops at the first child that cannot be removed, which leaves the remaining entries and the
     * directory in place. A missing path returns false.
     */
    public static boolean deleteRecursively(File path) {
		if (path.isDirectory()) {
			File[] children = path.listFiles();
			for (int i = 0; i < children.length; i++) {
				if (!deleteRecursively(children[i])) {
					return false;
				}
			}
		}
		return path.delete();
    }

    // Appends "(n)" before the extension until no existing file has that name.
    public static String uniqueFileName(String path) {
        if (StringUtils.isBlank(path)) {
            return "";
        }
        int suffix = 1;
        String savePath = path;
        File file = new File(path);
        // Every candidate is built from the original path, so names never stack into "a(1)(2)". If
        // "a.txt" and "a(1).txt" exist, the result is "a(2).txt". An existing directory ends the
        // loop, so a directory path comes back unchanged.
        while (file.exists() && !file.isDirectory()) {
            savePath = String.format("%s(%d)%s", stripExtension(path), suffix, getExtension(path));
            file = new File(savePath);
            suffix++;
        }
        return savePath;
    }

    /**
     * Keeps the dot, so "a.txt" gives ".txt"; that lets uniqueFileName glue the parts back without
     * adding one.
     */
    private static String getExtension(String fileName) {
        if (StringUtils.isBlank(fileName)) {
            return "";
        }
        int lastDotPos = fileName.lastIndexOf(".");
        if (-1 == lastDotPos) {
            return "";
        }
        return fileName.substring(lastDotPos);
    }

    public static boolean deleteFile(String path) {
        return FileUtils.deleteRecursively(new File(path));
    }

}

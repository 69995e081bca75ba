/*
 * Copies one file's bytes to another and reports whether the whole copy finished.
 */
package com.common.tool.glide.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	static {
		FileUtils.class.getSimpleName();
	}

	/**
	 * The destination is created or truncated, and bytes pass through a 1024-byte buffer. result
	 * becomes true only after the last write and the flush. A missing file or I/O error is printed
	 * and yields false, and both streams are closed in every case.
	 */
	public static boolean copyFile(File s, File t) {

		boolean result = false;

		FileInputStream fi = null;
		FileOutputStream fo = null;

		try {
			fi = new FileInputStream(s);
			fo = new FileOutputStream(t);

			byte[] buf = new byte[1024];
			int i;

			while ((i = fi.read(buf)) != -1) {
				fo.write(buf, 0, i);
			}

			fo.flush();

			result = true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fo != null) {
					fo.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fi != null) {
					fi.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;

	}
}

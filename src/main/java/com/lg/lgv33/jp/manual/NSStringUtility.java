package com.lg.lgv33.jp.manual;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * マニュアルサポート：パス文字列とファイル読み込みのユーティリティ
 */
public class NSStringUtility {

	/**
	 * "a/b/c.htm#x" gives "c.htm#x"; a string without '/' is returned as is.
	 */
	public static String lastPathComponent(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * "a/b/c.htm" gives "a/b"; a string without '/' gives "".
	 */
	public static String stringByDeletingLastPathComponent(String path) {
		int index = path.lastIndexOf('/');
		return index < 0 ? "" : path.substring(0, index);
	}

	/**
	 * Reads a UTF-8 file, given as a path or a file: URL; returns null when it cannot be read.
	 */
	public static String stringWithContentsOfFile(String path) {
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		try {
			return read(new FileInputStream(new File(path)));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Reads a UTF-8 asset; returns null when it cannot be read.
	 */
	public static String stringWithContentsOfAssets(Context context, String name) {
		try {
			return read(context.getAssets().open(name));
		} catch (IOException e) {
			return null;
		}
	}

	private static String read(InputStream in) throws IOException {
		StringBuilder builder = new StringBuilder();
		Reader reader = new InputStreamReader(in, "UTF-8");
		try {
			char[] buffer = new char[1024];
			int n;
			while ((n = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, n);
			}
		} finally {
			reader.close();
		}
		return builder.toString();
	}
}

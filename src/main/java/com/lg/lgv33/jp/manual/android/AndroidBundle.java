/*
 * Opens an app asset by relative path, returning null for a null path or when opening fails; the
 * caller must close any stream it gets.
 */
package com.lg.lgv33.jp.manual.android;

import android.content.res.AssetManager;

import com.lg.lgv33.jp.manual.MainActivity;
import com.lg.lgv33.jp.manual.NSObject;

import java.io.IOException;
import java.io.InputStream;

public class AndroidBundle extends NSObject {
	public static InputStream inputStreamForAssets(String relativePath) {
		if(relativePath == null) {return null;}
		AssetManager am = MainActivity.context().getResources().getAssets();
		InputStream stream = null;
		try {
			stream = am.open(relativePath);
		} catch (IOException e) {
		}
		return stream;
	}
}

// Stand-in for the maker's storage library: small text files kept in the app's cache directory.
package com.brivelia.dev.common.storage;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileCache {
	/** Returns the cached text, or null when there is none. */
	public static String read(String name, Context context) {
		File file = new File(context.getCacheDir(), name);
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static void write(String name, String data, Context context) {
		try {
			Files.write(new File(context.getCacheDir(), name).toPath(), data.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Reads a text file from the app's assets and returns its lines joined without separators. It
 * falls back to an empty string for an empty name or a read error. closeQuietly shuts the three
 * stream layers without letting a close failure escape.
 */
package com.brivelia.children.parse;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 读取 asset 资源中的文本文件内容
 */
public class AssetReader {
	
	/**
	 * 读取 asset 文件夹中指定的文本文件，并返回内容
	 * @param fileName 指定的文件名称，包含路径
	 * @return 文件内容字符串(已去除换行),读取失败则返回 ""
	 */
	public static String readAssetText(Context context,String fileName) {
		// A null or empty name returns "" without opening anything.
		if(TextUtils.isEmpty(fileName)) {
			return "";
		}
		InputStream is = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader bufferedReader = null;
		
		try {
			is = context.getResources().getAssets().open(fileName);
			inputStreamReader = new InputStreamReader(is);
			 bufferedReader = new BufferedReader(inputStreamReader);
			 String line = null;
			 StringBuffer sb = new StringBuffer();
			 // readLine strips line terminators, so a file holding a, newline, b yields "ab".
			 while((line = bufferedReader.readLine()) != null) {
				 sb.append(line);
			 }
			 return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			// An open or read failure also gives "", so callers cannot tell it from an empty file.
			return "";
		} finally{
			// Any of the three may still be null if open() threw; closeQuietly skips nulls, so the
			// finally block is reached either way.
			closeQuietly(bufferedReader);
			closeQuietly(inputStreamReader);
			closeQuietly(is);
		}
	}
	
	/**
	 * 关闭可关闭的对象
	 * @param closeable 需要执行关闭流操作的引用
	 */
	private static void closeQuietly(Closeable closeable) {
		// A failing close is only printed, so the remaining streams are still closed.
		if(closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Reads a whole GBK-encoded text stream or file into one string, returning an empty string instead
 * of throwing when the stream cannot be wrapped.
 */
package com.dramevik.xiaoshuang.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TxtReader {
	/**
	 * Each line is followed by \n, so CRLF endings become \n and the last line always ends with
	 * \n. A read error returns the text read so far.
	 */
	public static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader;
		try {
			inputStreamReader = new InputStreamReader(inputStream,"gbk");
		} catch (Exception e1) {
			return "";
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
                sb.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	/**
	 * A missing file leaves the stream null, and the InputStreamReader constructor then throws
	 * NullPointerException. The overload above catches it, so the result is an empty string.
	 */
	public static String getString(String path) {
		File file = new File(path);
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return getString(fileInputStream);
	}

}

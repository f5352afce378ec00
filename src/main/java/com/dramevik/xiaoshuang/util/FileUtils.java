/*
 * Static file helpers: one returns the app cache directory path, one reads a whole text file into
 * a StringBuilder, and one deletes the plain files directly inside a directory.
 */
package com.dramevik.xiaoshuang.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * 缓存目录路径
     */
    public static String getCacheFile(Context context) {
        return context.getCacheDir().getPath();
    }

    /**
     * 按指定编码读取文件，各行以换行连接
     */
    public static StringBuilder readFile(String filePath, String charsetName) {
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(filePath), charsetName))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A newline goes only between lines, so a trailing newline is dropped and an empty
                // file yields an empty builder.
                if (content.length() > 0) {
                    content.append("\n");
                }
                content.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * 删除文件夹内的文件，文件夹不存在时什么也不做
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory.isDirectory()) {
            for (File file : directory.listFiles()) {
                // Subdirectories are not entered, File.delete fails on a non-empty one, and its
                // boolean result is ignored.
                file.delete();
            }
        }
    }
}

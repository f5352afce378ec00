/*
 * Derives a local APK file name from the last path segment of a URL.
 */
package com.dramevik.xiaoshuang.tool;

public class StringUtils {
    public static String getFileName(String url){
        String desFileName;

        if(url.endsWith(".apk")||url.endsWith(".APK")){
            desFileName = url.substring(url.lastIndexOf("/")+1,url.length());

        }else{
            desFileName = url.substring(url.lastIndexOf("/")+1,url.length());

            if(desFileName.length()>22){
                desFileName = desFileName.substring(2,desFileName.length()).concat(".apk");
            }else{
                desFileName = desFileName.concat(".apk");
            }
        }

        return desFileName;
    }
}

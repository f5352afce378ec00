/*
 * Process-wide static holders for version, package name, channel id and screen metrics. The
 * strings start empty and the numbers start at zero.
 */
package com.dramevik.xiaoshuang.adcommon.util;

public class CommonData {
    public static String LOCAL_VERSION = "";
    public static int LOCAL_VERSION_CODE;
    public static String PACKAGENAME = "";
    public static String channelId = "";
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDesiny;
}

/*
 * Checks a URL against a string-array resource of substrings to block.
 */
package com.dramevik.xiaoshuang.tool;

import android.content.Context;

import com.dramevik.xiaoshuang.R;

/**
 * 广告屏蔽
 */

public class ADFilterTool {
    /**
     * Returns true at the first entry contained in url, and false if none match or the array is
     * empty.
     */
    public static boolean canRun(Context context, String url){
        String[] ad = context.getResources().getStringArray(R.array.adBlockUrl);
        for(String s:ad){
            if(url.contains(s)){
                return true;
            }
        }
        return false;
    }
}

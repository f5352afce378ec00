/*
 * Stores one LitePal row of two strings, a time and a content text; saving and querying come from
 * the inherited DataSupport methods, and the setters apply no checks.
 */
package com.dramevik.xiaoshuang.tool;

import org.litepal.crud.DataSupport;

/** 爱爱，content 为 List<AiaiModel> 的 JSON */
public class AiAi extends DataSupport {
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

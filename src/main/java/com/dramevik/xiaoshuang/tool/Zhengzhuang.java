/*
 * A LitePal row of two Strings with plain accessors; content packs several symptoms into one
 * value, joined with "&" on saving and split on it when read.
 */
package com.dramevik.xiaoshuang.tool;

import org.litepal.crud.DataSupport;

/** 症状，content 以 "&" 连接 */
public class Zhengzhuang extends DataSupport {
    private String dateString;
    private String content;

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

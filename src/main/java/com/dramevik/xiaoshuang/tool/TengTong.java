package com.dramevik.xiaoshuang.tool;

import org.litepal.crud.DataSupport;

/** 痛经 */
public class TengTong extends DataSupport {
    private String index;
    private String time;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

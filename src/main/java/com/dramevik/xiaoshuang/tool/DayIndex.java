/*
 * Shared base for the per-day LitePal record classes: it is abstract, so only subclasses are
 * created, and each inherits two unchecked string columns, a selected index and a time.
 */
package com.dramevik.xiaoshuang.tool;

import org.litepal.crud.DataSupport;

/** 按天记录的一项选择（心情、痛经、流量、颜色）：index 为所选项，time 为日期 */
public abstract class DayIndex extends DataSupport {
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

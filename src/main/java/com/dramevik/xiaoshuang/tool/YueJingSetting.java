/*
 * Holds the period settings as one LitePal row: the getters and setters only move values, and all
 * four fields are Strings, so num and re need parsing before any day arithmetic.
 */
package com.dramevik.xiaoshuang.tool;

import org.litepal.crud.DataSupport;

/** 月经设置，key 为 "3" 表示已设置，num 经期天数，re 周期天数 */
public class YueJingSetting extends DataSupport {
    private String key;
    private String num;
    private String startTime;
    private String re;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }
}

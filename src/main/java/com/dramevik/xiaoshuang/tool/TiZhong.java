/*
 * LitePal row pairing a time string with a weight string; both stay text, so converting the weight
 * to a number is left to the caller.
 */
package com.dramevik.xiaoshuang.tool;

import org.litepal.crud.DataSupport;

/** 体重 */
public class TiZhong extends DataSupport {
    private String time;
    private String weight;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}

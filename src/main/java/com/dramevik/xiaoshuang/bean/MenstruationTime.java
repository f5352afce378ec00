/*
 * LitePal table row holding a start date and two day counts. Each getter and setter maps straight
 * onto a stored column.
 */
package com.dramevik.xiaoshuang.bean;

import org.litepal.crud.DataSupport;

/** 经期记录：startTime "yyyy-MM-dd"，cycle 经期天数，menCount 周期天数 */
public class MenstruationTime extends DataSupport {
    private String startTime;
    private int cycle;
    private int menCount;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getMenCount() {
        return menCount;
    }

    public void setMenCount(int menCount) {
        this.menCount = menCount;
    }
}

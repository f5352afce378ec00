/*
 * LitePal model holding two text values, one for green time and one for red time, stored as a row
 * through DataSupport. It is Serializable, so it can travel in an Intent or Bundle.
 */
package com.dramevik.xiaoshuang.tool;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class GreenAndRedHeartTime extends DataSupport implements Serializable{
    private String greenTimeContent;
    private String redTimeContent;

    public String getGreenTimeContent() {
        return greenTimeContent;
    }

    public void setGreenTimeContent(String greenTimeContent) {
        this.greenTimeContent = greenTimeContent;
    }

    public String getRedTimeContent() {
        return redTimeContent;
    }

    public void setRedTimeContent(String redTimeContent) {
        this.redTimeContent = redTimeContent;
    }
}

/*
 * Plain record holding a time, a cuoshi value and a remark. All three are set by the constructor,
 * and only time can be changed afterwards.
 */
package com.dramevik.xiaoshuang.bean;

/**
 * 一次爱爱记录，以 Gson 存入 AiAi.content；字段名即 JSON 键
 */
public class AiaiModel {
    private String time;
    private String cuoshi;
    private String remark;

    public AiaiModel(String time, String cuoshi, String remark) {
        this.time = time;
        this.cuoshi = cuoshi;
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCuoshi() {
        return cuoshi;
    }

    public String getRemark() {
        return remark;
    }
}

/*
 * Holds a category name and its float total; only the total can change after construction, through
 * setNum, while the name stays fixed.
 */
package com.dramevik.xiaoshuang.jizhang;

/**
 * 流水分类: category name and its total.
 */
public class StatementModel {

    private String name;
    private float num;

    public StatementModel(String name, float num) {
        this.name = name;
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }
}

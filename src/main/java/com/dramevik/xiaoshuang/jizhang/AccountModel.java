/*
 * LitePal table row for one account entry. It holds year, month and day as separate ints, a float
 * amount whose sign marks income or expense, a type text and a time text. LitePal uses the
 * no-argument constructor when reading rows; the full constructor sets every field at once.
 */
package com.dramevik.xiaoshuang.jizhang;

import org.litepal.crud.DataSupport;

/**
 * 账目. num > 0 is income, otherwise expense; time (epoch ms as text) is the row key.
 */
public class AccountModel extends DataSupport {

    private int year;
    private int month;
    private int day;
    /**
     * A float keeps about seven significant digits, and AccountAdapter shows it rounded to two
     * decimals, so 1234.5 prints as "1234.50".
     */
    private float num;
    /**
     * May carry "备注" followed by a remark; ChangXunActivity matches only the text before it.
     */
    private String type;
    private String time;

    public AccountModel() {
    }

    public AccountModel(int year, int month, int day, float num, String type, String time) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.num = num;
        this.type = type;
        this.time = time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

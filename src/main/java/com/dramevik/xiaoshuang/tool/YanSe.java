package com.dramevik.xiaoshuang.tool;

/** 颜色 */
public class YanSe extends DayIndex {
}

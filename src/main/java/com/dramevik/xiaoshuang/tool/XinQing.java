package com.dramevik.xiaoshuang.tool;

/** 心情 */
public class XinQing extends DayIndex {
}

package com.dramevik.xiaoshuang.tool;

/** 流量 */
public class LiuLiang extends DayIndex {
}

package com.dramevik.xiaoshuang.tool;

/** 痛经 */
public class TengTong extends DayIndex {
}

/*
 * Subclass of LeftFragment with an empty body, so it behaves exactly as LeftFragment.
 */
package com.dramevik.xiaoshuang.fragment;

public class StatisticalFragment extends LeftFragment {}

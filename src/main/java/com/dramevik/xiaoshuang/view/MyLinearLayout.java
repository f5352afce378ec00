/*
 * Adds no behaviour to LinearLayout: the three constructors only forward to the superclass, so in
 * layouts it acts exactly like a plain LinearLayout under its own tag.
 */
package com.dramevik.xiaoshuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The calendar cell's background layout.
 */
public class MyLinearLayout extends LinearLayout {

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

package com.dramevik.xiaoshuang.view.chatview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The temperature chart: a SuitLines whose y axis is fixed at 35..42 ℃.
 */
public class TwSuitLines extends SuitLines {

    public TwSuitLines(Context context) {
        super(context);
    }

    public TwSuitLines(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float minY() {
        return 35;
    }

    @Override
    protected float maxY() {
        return 42;
    }
}

package com.dramevik.xiaoshuang.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A scrolling picker over an array of displayed values. Dragging, or a tap above/below the
 * middle, changes the picked index and calls onValueChange(picker, oldIndex, newIndex).
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private String[] mDisplayedValues = new String[0];
    private int mPicked;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRowHeight;
    private float mLastY;
    private float mDownY;
    private float mMoveLen;
    private int mDownPicked;
    private OnValueChangeListener mListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRowHeight = 40 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the values; the picked index is kept, clamped into the new range. */
    public void refreshByNewDisplayedValues(String[] values) {
        mDisplayedValues = values;
        mPicked = clamp(mPicked);
        invalidate();
    }

    public void setPickedIndexRelativeToRaw(int index) {
        mPicked = clamp(index);
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public String[] getDisplayedValues() {
        return mDisplayedValues;
    }

    /**
     * The value at index, clamped into range (callers may pass the array length); "1" while
     * there are no values yet.
     */
    public String getCurrentValue(int index) {
        if (mDisplayedValues.length == 0) {
            return "1";
        }
        return mDisplayedValues[clamp(index)];
    }

    private int clamp(int index) {
        return Math.max(0, Math.min(index, mDisplayedValues.length - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (mRowHeight * 2), widthMeasureSpec),
                resolveSize((int) (mRowHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f + mMoveLen;
        for (int i = Math.max(0, mPicked - 3); i <= Math.min(mDisplayedValues.length - 1, mPicked + 3); i++) {
            int d = Math.abs(i - mPicked);
            mPaint.setTextSize(mRowHeight * (d == 0 ? 0.6f : 0.45f));
            mPaint.setColor(d == 0 ? Color.parseColor("#FF6A8B") : Color.argb(255 - 60 * d, 120, 120, 120));
            float y = cy + (i - mPicked) * mRowHeight;
            canvas.drawText(mDisplayedValues[i], cx, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                mDownPicked = mPicked;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                while (mMoveLen > mRowHeight / 2 && mPicked > 0) {
                    mPicked--;
                    mMoveLen -= mRowHeight;
                }
                while (mMoveLen < -mRowHeight / 2 && mPicked < mDisplayedValues.length - 1) {
                    mPicked++;
                    mMoveLen += mRowHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - mDownY) < mRowHeight / 4) {
                    float dy = event.getY() - getHeight() / 2f;
                    if (Math.abs(dy) > mRowHeight / 2) {
                        mPicked = clamp(mPicked + Math.round(dy / mRowHeight));
                    }
                }
                mMoveLen = 0;
                invalidate();
                if (mPicked != mDownPicked && mListener != null) {
                    mListener.onValueChange(this, mDownPicked, mPicked);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                if (mPicked != mDownPicked && mListener != null) {
                    mListener.onValueChange(this, mDownPicked, mPicked);
                }
                break;
        }
        return true;
    }
}

package com.dramevik.xiaoshuang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dramevik.xiaoshuang.jizhang.PickerView;

import java.util.Arrays;

/**
 * A scrolling picker over an array of displayed values, drawn and moved as PickerView. Each drag
 * or tap above/below the middle calls onValueChange(picker, oldIndex, newIndex) once, when it ends.
 */
public class NumberPickerView extends PickerView {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private String[] mDisplayedValues = new String[0];
    private int mDownPicked;
    private OnValueChangeListener mListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectedTextScale = 0.6f;
    }

    /** Replaces the values; the picked index is kept, clamped into the new range. */
    public void refreshByNewDisplayedValues(String[] values) {
        mDisplayedValues = values;
        setData(Arrays.asList(values), mCurrentSelected);
    }

    public void setPickedIndexRelativeToRaw(int index) {
        setData(Arrays.asList(mDisplayedValues), index);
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

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownPicked = mCurrentSelected;
        }
        super.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && mCurrentSelected != mDownPicked && mListener != null) {
            mListener.onValueChange(this, mDownPicked, mCurrentSelected);
        }
        return true;
    }
}

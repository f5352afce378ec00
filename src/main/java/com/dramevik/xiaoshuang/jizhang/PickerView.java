/*
 * A vertical wheel of strings. mCurrentSelected indexes mDataList, and mMoveLen is the current
 * drag offset in pixels. Each half-row the finger moves steps the selection by one and gives a
 * full row back from the offset, so the text follows the finger. onDraw places up to three rows on
 * each side of the selection around the centre, shifted by mMoveLen. Row height is 40dp, fixed
 * when the view is built.
 */
package com.dramevik.xiaoshuang.jizhang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker: the selected value is drawn big in the middle with its neighbours above and
 * below. Dragging, or a tap above/below the middle, changes it and calls onSelect.
 */
public class PickerView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> mDataList = new ArrayList<>();
    /**
     * Kept in range by clamp. With an empty list, clamp gives 0, onDraw draws nothing and moveTo
     * never calls the listener.
     */
    protected int mCurrentSelected;
    // Size of the selected value's text, as a share of the row height.
    protected float mSelectedTextScale = 0.7f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRowHeight;
    private float mLastY;
    private float mDownY;
    private float mMoveLen;
    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40dp in pixels; for example, density 2.0 gives 80 px rows.
        mRowHeight = 40 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        // Starts in the middle: both five values and four values give index 2.
        setData(datas, datas.size() / 2);
    }

    // Replaces the values and selects index, clamped into the new range; no listener is called.
    protected void setData(List<String> datas, int index) {
        mDataList = datas;
        // For example, ten values with index 15 select 9, and a negative index selects 0.
        mCurrentSelected = clamp(index);
        invalidate();
    }

    protected int clamp(int index) {
        return Math.max(0, Math.min(index, mDataList.size() - 1));
    }

    /**
     * An item not in the list leaves the selection unchanged, and the listener is not called
     * either way.
     */
    public void setSelected(String item) {
        int i = mDataList.indexOf(item);
        if (i >= 0) {
            mCurrentSelected = i;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * The listener fires only on a real change, so pushing past either end or landing on the same
     * value stays silent.
     */
    private void moveTo(int index) {
        index = clamp(index);
        if (index != mCurrentSelected) {
            mCurrentSelected = index;
            if (mSelectListener != null) {
                mSelectListener.onSelect(mDataList.get(index));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for two rows wide and five rows tall, such as 160 by 400 px at density 2.
        // resolveSize lets an exact or at-most limit from the parent win.
        setMeasuredDimension(resolveSize((int) (mRowHeight * 2), widthMeasureSpec),
                resolveSize((int) (mRowHeight * 5), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f + mMoveLen;
        // Draws only indexes that exist within three of the selection, so fewer rows appear near
        // the ends.
        for (int i = Math.max(0, mCurrentSelected - 3); i <= Math.min(mDataList.size() - 1, mCurrentSelected + 3); i++) {
            int d = Math.abs(i - mCurrentSelected);
            // The selected text is 0.7 of the row height by default; every other row uses 0.45.
            mPaint.setTextSize(mRowHeight * (d == 0 ? mSelectedTextScale : 0.45f));
            // Neighbours fade with distance: alpha is 195, 135 and 75 for distances 1 to 3.
            mPaint.setColor(d == 0 ? Color.parseColor("#FF6A8B") : Color.argb(255 - 60 * d, 120, 120, 120));
            float y = cy + (i - mCurrentSelected) * mRowHeight;
            // Ascent is negative, so subtracting half of descent plus ascent centres the glyphs
            // vertically on y.
            canvas.drawText(mDataList.get(i), cx, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                // Stops parents such as a scroll view from taking over a drag that starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Dragging down by half a row shows the previous value, up the next one.
                while (mMoveLen > mRowHeight / 2 && mCurrentSelected > 0) {
                    moveTo(mCurrentSelected - 1);
                    // With 80 px rows, a 50 px drag down steps back one value and leaves mMoveLen
                    // at -30. The new value is then drawn 30 px above centre, exactly where it
                    // was, so nothing jumps. At either end the loops stop and the offset keeps
                    // growing until release.
                    mMoveLen -= mRowHeight;
                }
                while (mMoveLen < -mRowHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    moveTo(mCurrentSelected + 1);
                    mMoveLen += mRowHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release within a quarter row of the press counts as a tap. For example, with
                // 80 px rows in a 400 px view, a tap at y 330 gives dy 130, and 130/80 rounds to 2
                // steps down.
                if (Math.abs(event.getY() - mDownY) < mRowHeight / 4) {
                    float dy = event.getY() - getHeight() / 2f;
                    if (Math.abs(dy) > mRowHeight / 2) {
                        moveTo(mCurrentSelected + Math.round(dy / mRowHeight));
                    }
                }
                // The offset is cleared on release, so the text snaps back to the row grid without
                // animation.
                mMoveLen = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                mMoveLen = 0;
                invalidate();
                break;
        }
        // Consuming every event keeps the move and up events coming after the down.
        return true;
    }
}

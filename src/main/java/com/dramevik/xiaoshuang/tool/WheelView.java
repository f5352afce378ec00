/*
 * Builds a fixed-height picker: setItems pads the list with offset empty strings on each side and
 * makes one 40dp TextView per entry inside a vertical LinearLayout. The selection is held in
 * selectedIndex as a padded index, and refreshItems colours that row pink and the rest grey.
 * Releasing a touch starts settleTask, which polls every 50 ms until scrolling stops; then select
 * snaps to the nearest row and calls the listener. setOffset must come before setItems, because
 * both the padding and the measured height use offset.
 */
package com.dramevik.xiaoshuang.tool;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: a ScrollView over a column of rows, with offset blank rows above and below.
 * When a scroll settles, or a row is tapped, onSelected gets the row's index counting the blank
 * rows above (item index + offset) and its text.
 */
public class WheelView extends ScrollView {

    /**
     * Concrete class with an empty onSelected, so an anonymous subclass may override it and a
     * missing override simply does nothing.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout views;
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    /**
     * Index into the padded items list, so the first real item sits at offset; it starts at 1 to
     * match the default offset.
     */
    private int selectedIndex = 1;
    private OnWheelViewListener onWheelViewListener;

    // Polls the scroll position after a touch ends; when it stops, snaps to the nearest row.
    private boolean pendingScroll;
    private int lastScrollY;
    /**
     * Runs 50 ms after release; if the scroll moved since the last check it records the new
     * position and posts itself again, so select fires only once the scroll has rested for one
     * interval.
     */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            // Rounds the scroll to the nearest row, then shifts into padded indices: with
            // itemHeight 80 px and offset 1, scrollY 130 gives 1.625, rounded to 2, plus 1 is 3,
            // the third real item.
            select(Math.round(getScrollY() / (float) itemHeight) + offset);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40dp converted to pixels once; every scroll position and the measured height are
        // multiples of this value.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Rebuilds every row from scratch; the listener is kept, but the selection is reset to the
     * first real item.
     */
    public void setItems(List<String> list) {
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        views.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setText(items.get(i));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on padding rows are ignored: with offset 1 and three items there are 5
                    // entries, and only indices 1 to 3 pass.
                    if (index >= offset && index < items.size() - offset) {
                        select(index);
                    }
                }
            });
            views.addView(tv);
        }
        // Moves to the first real item without calling the listener.
        setSeletion(0);
    }

    /** position is the 0-based item index; the listener is not called. */
    public void setSeletion(int position) {
        // Converts the 0-based item position to a padded index; unlike select, position is not
        // clamped, so callers keep it below the item count.
        selectedIndex = position + offset;
        refreshItems();
        scrollTo(0, position * itemHeight);
        // When the view has not been laid out yet, this flag makes onLayout redo the scroll from
        // selectedIndex.
        pendingScroll = !isLaidOut();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void select(int index) {
        // Clamps into the real rows: with offset 1 and 5 padded entries the range is 1 to 3, so an
        // index of 4 becomes 3. With an empty list and offset 1 the bounds cross and the result is
        // 1, a blank padding row.
        index = Math.max(offset, Math.min(index, items.size() - offset - 1));
        selectedIndex = index;
        refreshItems();
        // Scrolling by (index - offset) rows puts the chosen row in the middle slot of the
        // 2*offset+1 visible rows.
        smoothScrollTo(0, (index - offset) * itemHeight);
        if (onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshItems() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // Child i matches padded index i because setItems adds one TextView per padded entry,
            // in order.
            tv.setTextColor(i == selectedIndex ? Color.parseColor("#FF6A8B") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 2*offset+1 rows so the selected row sits in the middle;
        // with offset 1 that is three rows, 120dp, while the width passes through unchanged.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A selection set before the first layout could not scroll yet.
        if (pendingScroll) {
            pendingScroll = false;
            scrollTo(0, (selectedIndex - offset) * itemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reacts only to release or cancel; removing any earlier task first keeps a single polling
        // chain running.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(settleTask);
            postDelayed(settleTask, 50);
        }
        return super.onTouchEvent(ev);
    }
}

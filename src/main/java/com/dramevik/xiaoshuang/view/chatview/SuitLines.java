package com.dramevik.xiaoshuang.view.chatview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart: axes, x labels, and a polyline through the points whose value is not 0 (0 means
 * "no record that day"). The point at lastIndex (the last day with data) gets its value written.
 */
public class SuitLines extends View {
    private List<Unit> datas = new ArrayList<>();
    private int lastIndex = -2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public SuitLines(Context context) {
        this(context, null);
    }

    public SuitLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    /** lastIndex: 0-based position of the last point with data, or -2 when there is none. */
    public void feedWithAnim(List<Unit> units, int lastIndex) {
        this.datas = units;
        this.lastIndex = lastIndex;
        invalidate();
    }

    public List<Unit> getDatas() {
        return datas;
    }

    /** Bottom of the y axis. */
    protected float minY() {
        return 0;
    }

    /** Top of the y axis. */
    protected float maxY() {
        float max = 0;
        for (Unit unit : datas) {
            max = Math.max(max, unit.getValue());
        }
        return max == 0 ? 1 : max * 1.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (300 * density), widthMeasureSpec),
                resolveSize((int) (180 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Room at both ends for the centred first/last label and the last value.
        float left = 20 * density, right = getWidth() - 20 * density;
        float top = 16 * density, bottom = getHeight() - 20 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        int n = datas.size();
        if (n == 0) {
            return;
        }
        float step = n > 1 ? (right - left) / (n - 1) : 0;
        float min = minY(), max = maxY();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        int every = Math.max(1, (int) Math.ceil(n * 32 * density / (right - left)));
        for (int i = 0; i < n; i += every) {
            canvas.drawText(datas.get(i).getXLabel(), left + i * step, getHeight() - 6 * density, paint);
        }
        Path path = new Path();
        boolean started = false;
        paint.setColor(Color.parseColor("#FF6A8B"));
        for (int i = 0; i < n; i++) {
            float v = datas.get(i).getValue();
            if (v == 0) {
                continue;
            }
            float x = left + i * step;
            float y = bottom - (Math.max(min, Math.min(v, max)) - min) / (max - min) * (bottom - top);
            if (started) {
                path.lineTo(x, y);
            } else {
                path.moveTo(x, y);
                started = true;
            }
            canvas.drawCircle(x, y, 3 * density, paint);
            if (i == lastIndex) {
                canvas.drawText(String.valueOf(v), x, y - 6 * density, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        canvas.drawPath(path, paint);
    }
}

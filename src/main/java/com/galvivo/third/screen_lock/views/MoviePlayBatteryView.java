package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery icon of the full-screen player: an outline with a fill for the level (0..100).
 */
public class MoviePlayBatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int batteryLevel = 100;

    public MoviePlayBatteryView(Context context) {
        super(context);
    }

    public MoviePlayBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoviePlayBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBatteryLevel(int level) {
        batteryLevel = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) return;
        float stroke = Math.max(1f, h / 10f);
        float capWidth = w / 12f;
        float bodyRight = w - capWidth;
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, h - stroke / 2);
        canvas.drawRect(rect, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(bodyRight, h / 3f, w, h * 2f / 3f, paint);
        paint.setColor(batteryLevel <= 20 ? Color.RED : Color.WHITE);
        float inset = stroke * 1.5f;
        float fullWidth = bodyRight - 2 * inset;
        canvas.drawRect(inset, inset, inset + fullWidth * batteryLevel / 100f, h - inset, paint);
    }
}

/*
 * Draws a battery gauge with one Paint: a stroked outline and a filled bar whose width follows the
 * level set by setBatteryLevel.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

// Battery icon of the full-screen player: an outline filled to the level (0..100).
public class MoviePlayBatteryView extends View {
    private final Paint paint = new Paint();
    private int batteryLevel = 100;

    public MoviePlayBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
    }

    public void setBatteryLevel(int level) {
        batteryLevel = level;
        // invalidate schedules onDraw so the new level shows.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
        paint.setStyle(Paint.Style.FILL);
        // The fill spans the width inside a 3-pixel inset, so a view 46 pixels wide at level 50
        // draws a bar from 3 to 23.
        canvas.drawRect(3, 3, 3 + (getWidth() - 6) * batteryLevel / 100f, getHeight() - 3, paint);
    }
}

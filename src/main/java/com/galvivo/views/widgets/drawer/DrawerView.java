/*
 * Slides a panel between open, at translationY 0, and closed, pushed off by its own height toward
 * the bottom or the top. The opened flag drives everything: getState and setStateInstant map it to
 * screen directions, open and close animate it, and onLayout keeps the closed offset in step with
 * the height and reports the first real measurement once.
 */
package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galvivo.bird.R;

// drawerGravity bottom (default): slides up, UP is open; top: drops down, DOWN is open
public class DrawerView extends FrameLayout {

    public enum STATE {
        UP, DOWN
    }

    public interface OnMeasureCompleteListener {
        void onMeasureComplete();
    }

    private static final long DURATION = 250;

    public boolean opened;
    private final boolean fromTop;
    private boolean measured;
    private OnMeasureCompleteListener measureListener;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawerView);
        // Only the value 1 selects a top drawer; an absent attribute means bottom.
        fromTop = a.getInt(R.styleable.DrawerView_drawerGravity, 0) == 1;
        a.recycle();
        setVisibility(INVISIBLE);
    }

    public STATE getState() {
        // Bottom drawer: opened means UP; top drawer: opened means DOWN.
        return opened != fromTop ? STATE.UP : STATE.DOWN;
    }

    public void setStateInstant(STATE state) {
        animate().cancel();
        opened = (state == STATE.UP) != fromTop;
        setTranslationY(opened ? 0 : closedOffset());
        setVisibility(opened ? VISIBLE : INVISIBLE);
    }

    public void reset() {
        // Always closes, since both choices give opened false.
        setStateInstant(fromTop ? STATE.UP : STATE.DOWN);
    }

    public void open(DrawerListener listener) {
        opened = true;
        setVisibility(VISIBLE);
        animate().cancel();
        animate().translationY(0).setDuration(DURATION).withEndAction(() -> {
            if (listener != null) listener.onDrawerOpened(this);
        });
    }

    public void close(DrawerListener listener) {
        opened = false;
        animate().cancel();
        animate().translationY(closedOffset()).setDuration(DURATION).withEndAction(() -> {
            // Stays visible if open() has run since.
            if (!opened) setVisibility(INVISIBLE);
            listener.onDrawerClosed(this);
        });
    }

    public boolean isMeasured() {
        return measured;
    }

    public void setOnMeasureCompleteListener(OnMeasureCompleteListener listener) {
        this.measureListener = listener;
    }

    private float closedOffset() {
        // A height of 300 gives -300 for a top drawer and 300 for a bottom one.
        return fromTop ? -getHeight() : getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refreshes the offset while closed, since the height is 0 before the first layout.
        if (!opened && getVisibility() != VISIBLE) {
            setTranslationY(closedOffset());
        }
        // Fires the listener at most once.
        if (!measured && getHeight() > 0) {
            measured = true;
            if (measureListener != null) measureListener.onMeasureComplete();
        }
    }
}

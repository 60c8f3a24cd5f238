package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The player's centred loading indicator while a url prepares or buffers.
 */
public class LoadingController extends LinearLayout {
    private final TextView percentText;

    public LoadingController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        percentText = new TextView(context);
        percentText.setTextColor(0xffffffff);
        addView(percentText);
        setVisibility(GONE);
    }

    /**
     * percent is the buffered share (0 hides the figure).
     */
    public void setLoading(boolean loading, int percent) {
        setVisibility(loading ? VISIBLE : GONE);
        percentText.setText(percent > 0 ? percent + "%" : "");
    }
}

/*
 * Shows used and free space of the volume holding the app's files directory as a horizontal
 * progress bar with a centred text over it. Sizes are read once each time the view is attached and
 * are not refreshed while it stays attached.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A storage bar: used and free space of the storage holding the app's downloads.
 */
public class LayoutStorageInfo extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public LayoutStorageInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setTextSize(11);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The files directory's path selects the volume that StatFs reports on.
        StatFs statFs = new StatFs(getContext().getFilesDir().getPath());
        long total = statFs.getTotalBytes();
        long free = statFs.getAvailableBytes();
        // Used percent is computed in long arithmetic; for example 100 GB total and 25 GB free
        // give 75 GB times 100 over 100 GB, that is 75. A total of 0 or less gives 0 instead of
        // dividing by zero.
        progressBar.setProgress(total <= 0 ? 0 : (int) ((total - free) * 100 / total));
        textView.setText("已用" + Formatter.formatFileSize(getContext(), total - free) + "，剩余" + Formatter.formatFileSize(getContext(), free));
    }
}

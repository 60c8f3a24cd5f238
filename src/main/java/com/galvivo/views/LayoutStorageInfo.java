package com.galvivo.views;

import android.content.Context;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

/**
 * A storage bar: how much of the storage that holds the app's downloads is used, and how much is
 * free. Read when the view is attached and on refresh().
 */
public class LayoutStorageInfo extends FrameLayout {

    private ProgressBar progressBar;
    private TextView textView;

    public LayoutStorageInfo(Context context) {
        super(context);
        init();
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        progressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(getContext());
        textView.setTextSize(11);
        textView.setTextColor(0xFF333333);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    public void refresh() {
        File dir = getContext().getExternalFilesDir(null);
        if (dir == null) dir = getContext().getFilesDir();
        StatFs statFs = new StatFs(dir.getAbsolutePath());
        long total = statFs.getTotalBytes();
        long free = statFs.getAvailableBytes();
        long used = Math.max(0, total - free);
        progressBar.setProgress(total <= 0 ? 0 : (int) (used * 100 / total));
        textView.setText("已用" + Formatter.formatFileSize(getContext(), used) + "，剩余" + Formatter.formatFileSize(getContext(), free));
    }
}

/*
 * Supplies AbsStatefulLayout with the view for each state: a spinner for PROGRESS, a message for
 * EMPTY, and for any other state the error message plus a retry button. The error view's retry
 * button carries R.id.btn_retry, which bindRetry looks up to attach the click listener.
 */
package com.galvivo.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.AbsStatefulLayout;

public class StatefulLayout extends AbsStatefulLayout {

    public StatefulLayout(Context context) {
        super(context);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createStateView(State state) {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // An opaque, clickable box covers the content below and takes touches so they do not reach
        // it.
        box.setClickable(true);
        box.setBackgroundColor(Color.WHITE);
        if (state == State.PROGRESS) {
            box.addView(new ProgressBar(getContext()));
            return box;
        }
        TextView text = new TextView(getContext());
        // EMPTY gets its own message; every other state that is not PROGRESS gets the failure
        // message.
        text.setText(state == State.EMPTY ? "\u6682\u65e0\u6570\u636e" : "\u52a0\u8f7d\u5931\u8d25");
        box.addView(text);
        if (state == State.ERROR) {
            Button retry = new Button(getContext());
            retry.setId(R.id.btn_retry);
            retry.setText("\u91cd\u8bd5");
            box.addView(retry);
        }
        return box;
    }

    @Override
    protected void bindRetry(View errorView, OnClickListener listener) {
        // Relies on the retry button that createStateView adds only for ERROR; a view without
        // R.id.btn_retry would make findViewById return null here.
        errorView.findViewById(R.id.btn_retry).setOnClickListener(listener);
    }
}

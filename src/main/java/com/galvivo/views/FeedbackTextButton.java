/*
 * A text button that reports feedback for the drama set through setDrama and thanks the user with
 * a toast.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvivo.utils.StatisticsHelper;
import com.galvivo.views.widgets.CommonToast;

import java.util.HashMap;
import java.util.Map;

// The player's "反馈" button: sends a feedback event for the playing drama.
public class FeedbackTextButton extends TextView {
    private final Map<String, Object> data = new HashMap<>();

    public FeedbackTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // The same map is sent on every click; before setDrama it is empty, and each setDrama
            // call overwrites both keys.
            StatisticsHelper.INSTANCE.trackFeedback(data);
            CommonToast.showToast("已收到您的反馈，感谢支持");
        });
    }

    public void setDrama(int id, String name) {
        data.put("dramaId", id);
        data.put("name", name);
    }
}

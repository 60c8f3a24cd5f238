package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvivo.utils.StatisticsHelper;
import com.galvivo.views.widgets.CommonToast;

import java.util.HashMap;
import java.util.Map;

/**
 * "反馈" button of the player: a tap sends a feedback event for the playing drama (set by setDrama)
 * through StatisticsHelper and thanks the user.
 */
public class FeedbackTextButton extends TextView {
    private int dramaId = -1;
    private String dramaName;

    public FeedbackTextButton(Context context) {
        this(context, null);
    }

    public FeedbackTextButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            if (dramaId < 0) return;
            Map<String, Object> data = new HashMap<>();
            data.put("dramaId", dramaId);
            data.put("name", dramaName);
            StatisticsHelper.INSTANCE.trackFeedback(data);
            CommonToast.showToast("已收到《" + dramaName + "》的播放反馈，感谢支持");
        });
    }

    public void setDrama(int id, String name) {
        dramaId = id;
        dramaName = name;
    }
}

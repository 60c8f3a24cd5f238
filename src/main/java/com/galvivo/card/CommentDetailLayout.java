package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.module.player.MovieCommentPager;

import org.greenrobot.eventbus.EventBus;

/**
 * Content of the comment drawer: one comment in full, with a close button.
 */
public class CommentDetailLayout extends LinearLayout {
    private final TextView textView;
    private final TextView infoView;

    public CommentDetailLayout(Context context) {
        this(context, null);
    }

    public CommentDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = CardViews.dp(context, 16);
        setPadding(pad, pad, pad, pad);
        LinearLayout titleRow = new LinearLayout(context);
        TextView title = CardViews.text(context, 16, Color.BLACK);
        title.setText("评论详情");
        titleRow.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView close = CardViews.text(context, 18, Color.GRAY);
        close.setText("×");
        close.setOnClickListener(v -> EventBus.getDefault().post(new CommentDetailEvent(false, null)));
        titleRow.addView(close);
        addView(titleRow);
        infoView = CardViews.text(context, 12, Color.GRAY);
        infoView.setPadding(0, pad / 2, 0, 0);
        addView(infoView);
        ScrollView scrollView = new ScrollView(context);
        textView = CardViews.text(context, 15, Color.BLACK);
        textView.setPadding(0, pad / 2, 0, 0);
        scrollView.addView(textView);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void bindData(CardItemData data) {
        Object value = data != null ? data.getData() : null;
        if (value instanceof MovieCommentPager.Comment) {
            MovieCommentPager.Comment comment = (MovieCommentPager.Comment) value;
            textView.setText(comment.text);
            infoView.setText(CardViews.join("  ", comment.videoName,
                    DateFormat.format("yyyy-MM-dd HH:mm", comment.time).toString()));
        } else {
            textView.setText(value != null ? value.toString() : "");
            infoView.setText("");
        }
    }
}

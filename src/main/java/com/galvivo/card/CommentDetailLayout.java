/*
 * Vertical drawer built in code: a title row whose close control posts a CommentDetailEvent, then
 * a grey info line and a black text line that bindData fills.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.module.player.MovieCommentPager;

// The comment drawer: one comment in full, with the episode it was sent on.
public class CommentDetailLayout extends LinearLayout {
    private final TextView infoView;
    private final TextView textView;

    public CommentDetailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The close event is built once here, with false and null, and reused for every tap.
        CardViews.titleRow(this, new CommentDetailEvent(false, null)).setText("评论详情");
        infoView = CardViews.text(context, Color.GRAY);
        addView(infoView);
        textView = CardViews.text(context, Color.BLACK);
        addView(textView);
    }

    public void bindData(CardItemData data) {
        // The payload must be a MovieCommentPager.Comment; the info line shows its videoName.
        MovieCommentPager.Comment comment = (MovieCommentPager.Comment) data.getData();
        infoView.setText(comment.videoName);
        textView.setText(comment.text);
    }
}

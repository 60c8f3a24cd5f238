package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.event.CommentDetailEvent;
import com.galvivo.event.ShowDanmuInputViewEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.VideoInfoUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment page of the host: the danmu and comments sent for the drama (newest first) and an
 * input bar. A tap on a comment opens it in the comment drawer (CommentDetailEvent).
 */
public class MovieCommentPager extends MovieHostLayout.HostPager {

    /**
     * One comment: its text and the episode it was sent on.
     */
    public static class Comment {
        public final String text;
        public final String videoName;
        public final long time;

        public Comment(String text, String videoName, long time) {
            this.text = text;
            this.videoName = videoName;
            this.time = time;
        }
    }

    private final List<Comment> comments = new ArrayList<>();
    private final TextView emptyView;
    private final RecyclerView recyclerView;
    private final CommentAdapter adapter = new CommentAdapter();
    private MovieHostLayout hostLayout;
    private DramaBean drama;
    private DramaVideosBean video;

    public MovieCommentPager(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        emptyView = new TextView(context);
        emptyView.setText("还没有评论，发一条弹幕吧");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(Color.GRAY);
        root.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(120)));
        TextView inputBar = new TextView(context);
        inputBar.setText("发弹幕…");
        inputBar.setTextColor(Color.GRAY);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setPadding(dp(16), 0, dp(16), 0);
        inputBar.setBackgroundColor(0xFFF2F2F2);
        inputBar.setOnClickListener(v -> EventBus.getDefault().post(new ShowDanmuInputViewEvent()));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateEmptyView();
    }

    public void setHostLayout(MovieHostLayout hostLayout) {
        this.hostLayout = hostLayout;
    }

    /**
     * Another drama clears the comments of the previous one.
     */
    public void setDrama(DramaBean drama, DramaVideosBean video) {
        if (this.drama != null && drama != null && this.drama.getId() != drama.getId()) {
            comments.clear();
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }
        this.drama = drama;
        this.video = video;
    }

    /**
     * Adds a sent danmu at the top and shows this page.
     */
    public void addDanmu(String text) {
        if (TextUtils.isEmpty(text)) return;
        String videoName = drama != null && video != null ? VideoInfoUtil.getVideoName(drama, video) : "";
        comments.add(0, new Comment(text, videoName, System.currentTimeMillis()));
        adapter.notifyDataSetChanged();
        updateEmptyView();
        recyclerView.scrollToPosition(0);
        if (hostLayout != null) {
            hostLayout.showPager(this);
        }
    }

    private void updateEmptyView() {
        emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getDefaultTitle() {
        return "评论";
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setTextColor(Color.BLACK);
            view.setMaxLines(3);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setPadding(dp(16), dp(10), dp(16), dp(10));
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Comment comment = comments.get(position);
            ((TextView) holder.itemView).setText(comment.text);
            holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new CommentDetailEvent(true, comment)));
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}

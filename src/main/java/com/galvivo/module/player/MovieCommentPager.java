/*
 * Comment page shown under the player. It keeps an in-memory list of danmu sent during this
 * session, newest first, and clears it when the drama changes. The input bar posts
 * ShowDanmuInputViewEvent, and the sent text comes back through addDanmu. addDanmu prepends the
 * text and switches the host to this page. Tapping a row posts CommentDetailEvent with that
 * Comment, so setDrama and setHostLayout must be called before addDanmu.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.graphics.Color;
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

// The comment page: danmu sent for the drama (newest first) and an input bar; a tap opens the comment drawer.
public class MovieCommentPager extends MovieHostLayout.HostPager {

    /**
     * Immutable entry. videoName is captured when the danmu is added, so it keeps the episode name
     * even after playback moves on.
     */
    public static class Comment {
        public final String text;
        public final String videoName;

        Comment(String text, String videoName) {
            this.text = text;
            this.videoName = videoName;
        }
    }

    /**
     * Held only in memory, so the comments are lost when this view goes away.
     */
    private final List<Comment> comments = new ArrayList<>();
    private final RecyclerView recyclerView;
    private MovieHostLayout hostLayout;
    private DramaBean drama;
    private DramaVideosBean video;

    public MovieCommentPager(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CommentAdapter());
        // Height 0 with weight 1 makes the list take all the space above the input bar.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView inputBar = new TextView(context);
        inputBar.setText("发弹幕…");
        inputBar.setPadding(40, 30, 40, 30);
        inputBar.setBackgroundColor(0xFFF2F2F2);
        inputBar.setOnClickListener(v -> EventBus.getDefault().post(new ShowDanmuInputViewEvent()));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(root);
    }

    public void setHostLayout(MovieHostLayout hostLayout) {
        this.hostLayout = hostLayout;
    }

    // Another drama clears the comments of the previous one.
    public void setDrama(DramaBean drama, DramaVideosBean video) {
        // The first call, with no earlier drama, keeps the list. Switching episodes inside drama 7
        // keeps it, while moving from drama 7 to drama 9 clears it.
        if (this.drama != null && this.drama.getId() != drama.getId()) {
            comments.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        this.drama = drama;
        this.video = video;
    }

    // Adds a sent danmu at the top and shows this page.
    public void addDanmu(String text) {
        // Relies on drama and video from the latest setDrama to label the entry.
        comments.add(0, new Comment(text, VideoInfoUtil.getVideoName(drama, video)));
        recyclerView.getAdapter().notifyDataSetChanged();
        // The newest entry is at index 0, so scrolling there makes it visible.
        recyclerView.scrollToPosition(0);
        // hostLayout must already be set; this switches the ViewPager to the comment page.
        hostLayout.showPager(this);
    }

    @Override
    protected String getDefaultTitle() {
        return "评论";
    }

    private class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextColor(Color.BLACK);
            view.setMaxLines(3);
            view.setPadding(40, 25, 40, 25);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Comment comment = comments.get(position);
            ((TextView) holder.itemView).setText(comment.text);
            // Captures this row's comment so the drawer opens with the entry that was tapped.
            holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new CommentDetailEvent(true, comment)));
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}

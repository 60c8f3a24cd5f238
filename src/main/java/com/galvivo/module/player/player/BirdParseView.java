/*
 * Shows a loading or an error overlay over the player, and showState switches between the two
 * layouts. The player it holds is the one passed to the latest showState call. The retry button
 * forwards its click to that player's notifyParseClicked, and does nothing before showState has
 * been called. The download button posts a DramaDownloadEvent on the default EventBus and does not
 * involve the player. As the class comment says, state 0 shows the loading layout and state 1
 * shows the error layout.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.event.DramaDownloadEvent;

import org.greenrobot.eventbus.EventBus;

//states: 0 loading; 1 error
public class BirdParseView extends BaseLayout {

    private ViewHolder holder;
    private MaxVideoPlayerView playerView;
    private String reason;

    public BirdParseView(Context context) {
        super(context);
    }

    public BirdParseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BirdParseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_parsing_view;
    }

    @Override
    protected void initViews(View root) {
        holder = new ViewHolder(root);
        holder.retryText.setOnClickListener((View v) -> {
            if (playerView != null) {
                playerView.notifyParseClicked();
            }
        });
        holder.downloadText.setOnClickListener((View v) -> {
            EventBus.getDefault().post(new DramaDownloadEvent());
        });

    }

    /**
     * The reason text is only replaced when it is non-empty, so a null reason leaves the previous
     * text on screen. Any state other than 0 or 1 hides both layouts.
     */
    public void showState(MaxVideoPlayerView playerView, int state, String reason) {
        this.playerView = playerView;
        this.reason = reason;
        if (!TextUtils.isEmpty(reason)) {
            holder.reasonText.setText(reason);
        }
        holder.loadingLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        holder.errorLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }


    static class ViewHolder {
        RelativeLayout errorLayout;
        LinearLayout loadingLayout;
        TextView reasonText;
        TextView retryText;
        TextView downloadText;

        ViewHolder(View view) {
            loadingLayout = view.findViewById(R.id.layout_loading);
            reasonText = view.findViewById(R.id.tv_reason);
            retryText = view.findViewById(R.id.tv_retry);
            downloadText = view.findViewById(com.molipp.android.R.id.tv_download);
            errorLayout = view.findViewById(R.id.layout_error);
        }
    }
}

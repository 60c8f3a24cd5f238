package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaBean;

/**
 * The layer over the detail player: the back button, and the trial prompt that covers the player
 * and asks the user to share once the free time is used up. It keeps the screen on while playing.
 * overlayLayout is a layer that, while shown, keeps the page from resuming playback on its own;
 * the trial prompt is not part of it, so coming back from a share lets the page check the share.
 */
public class PlayerExtraView extends FrameLayout {
    ViewHolder viewHolder;
    private DramaBean drama;

    public PlayerExtraView(Context context) {
        this(context, null);
    }

    public PlayerExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.player_extra_view, this, true));
        viewHolder.backButton.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        viewHolder.shareButton.setOnClickListener(v -> ActivityShare.start(getContext(), drama));
    }

    /**
     * state 1: the free time is used up, the overlay covers the player; 2: unlocked, it goes.
     */
    public static void updateTrialState(PlayerExtraView view, int state, DramaBean drama) {
        if (view == null) return;
        view.drama = drama;
        if (state == 1) {
            view.viewHolder.tipsText.setText(drama != null
                    ? "《" + drama.getName() + "》试看结束，分享给好友后可继续观看" : "试看结束，分享给好友后可继续观看");
            view.viewHolder.trialLayout.setVisibility(VISIBLE);
        } else if (state == 2) {
            view.viewHolder.trialLayout.setVisibility(GONE);
        }
    }

    public static void setPlayingState(PlayerExtraView view, boolean playing) {
        if (view == null) return;
        view.setKeepScreenOn(playing);
    }

    public void setBackButtonVisibly(boolean visible) {
        viewHolder.backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    static class ViewHolder {
        View overlayLayout;
        View trialLayout;
        View backButton;
        TextView tipsText;
        View shareButton;

        ViewHolder(View root) {
            overlayLayout = root.findViewById(R.id.extra_layout_overlay);
            trialLayout = root.findViewById(R.id.extra_layout_trial);
            backButton = root.findViewById(R.id.extra_btn_back);
            tipsText = root.findViewById(R.id.extra_tv_tips);
            shareButton = root.findViewById(R.id.extra_btn_share);
        }
    }
}

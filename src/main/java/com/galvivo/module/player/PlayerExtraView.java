/*
 * Overlay drawn above the detail player: it inflates its own layout, sends the back button to the
 * hosting activity's back handling and the share button to the share screen for the stored drama.
 * The static helpers accept a null view and do nothing then, so callers need not check whether the
 * overlay exists. updateTrialState both stores the drama used for sharing and shows or hides the
 * trial prompt.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.DramaBean;

/**
 * The layer over the detail player: the back button and the trial prompt that asks for a share
 * once the free time is used up; it keeps the screen on while playing. overlayLayout, while shown,
 * keeps the page from resuming on its own; the trial prompt is not part of it, so coming back from
 * a share lets the page check the share.
 */
public class PlayerExtraView extends FrameLayout {
    ViewHolder viewHolder;
    private DramaBean drama;

    public PlayerExtraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true places the inflated layout inside this FrameLayout.
        viewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.player_extra_view, this, true));
        // The view's context must be an Activity, or this cast fails on tap.
        viewHolder.backButton.setOnClickListener(v -> ((Activity) getContext()).onBackPressed());
        // Shares whatever drama updateTrialState last stored, which is null before its first call.
        viewHolder.shareButton.setOnClickListener(v -> ActivityShare.start(getContext(), drama));
    }

    /** state 1: the free time is used up, the prompt covers the player; 2: unlocked. */
    public static void updateTrialState(PlayerExtraView view, int state, DramaBean drama) {
        if (view == null) return;
        view.drama = drama;
        // Any state other than 1, such as 2, hides the prompt.
        view.viewHolder.trialLayout.setVisibility(state == 1 ? VISIBLE : GONE);
    }

    public static void setPlayingState(PlayerExtraView view, boolean playing) {
        if (view != null) {
            // Keep-screen-on holds only while this view is attached and visible in a window.
            view.setKeepScreenOn(playing);
        }
    }

    public void setBackButtonVisibly(boolean visible) {
        viewHolder.backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    static class ViewHolder {
        View overlayLayout;
        View trialLayout;
        View backButton;
        View shareButton;

        ViewHolder(View root) {
            overlayLayout = root.findViewById(R.id.extra_layout_overlay);
            trialLayout = root.findViewById(R.id.extra_layout_trial);
            backButton = root.findViewById(R.id.extra_btn_back);
            shareButton = root.findViewById(R.id.extra_btn_share);
        }
    }
}

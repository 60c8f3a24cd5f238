package com.galvivo.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.player.PlayerAdapter;

/**
 * Covers the player while the video plays on a TV. In detail mode it offers to play on the phone
 * again.
 */
public class DlnaControllerView extends LinearLayout {
    private final TextView backText;
    private PlayerAdapter playerAdapter;

    public DlnaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xff000000);
        setClickable(true);
        TextView stateText = new TextView(context);
        stateText.setTextColor(0xffffffff);
        stateText.setText("正在投屏播放");
        addView(stateText);
        backText = new TextView(context);
        backText.setTextColor(0xffff9900);
        backText.setPadding(0, 24, 0, 0);
        backText.setText("在手机上播放");
        backText.setVisibility(GONE);
        backText.setOnClickListener(v -> {
            if (playerAdapter != null) {
                playerAdapter.stopCasting();
            }
        });
        addView(backText);
        setVisibility(GONE);
    }

    public void setPlayerAdapter(PlayerAdapter playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

    public void setDetailMode(boolean detailMode) {
        backText.setVisibility(detailMode ? VISIBLE : GONE);
    }
}

/*
 * A black text view with centered text; it starts gone until the player view shows it during
 * casting.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.galvivo.player.PlayerAdapter;

/**
 * Covers the player while it casts; in detail mode a tap plays on the phone again.
 */
public class DlnaControllerView extends TextView {
    private PlayerAdapter playerAdapter;

    public DlnaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        setText("正在投屏播放");
        setVisibility(GONE);
    }

    public void setPlayerAdapter(PlayerAdapter playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

    public void setDetailMode(boolean detailMode) {
        setText(detailMode ? "正在投屏播放，点击在手机上播放" : "正在投屏播放");
        // Detail mode switches to the longer text and adds a tap that calls stopCasting; leaving
        // detail mode removes the tap. setPlayerAdapter must be called before a tap in detail
        // mode.
        setOnClickListener(detailMode ? v -> playerAdapter.stopCasting() : null);
    }
}

/*
 * Controller for local playback that keeps all of PlayerControllerImpl's behaviour and only
 * supplies its own layout through getLayoutId.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;
import com.galvivo.player.views.PlayerControllerImpl;

/**
 * 本地播放的controller
 */

public class PlayerControllerLayoutForOffline extends PlayerControllerImpl {

    public PlayerControllerLayoutForOffline(Context context) {
        super(context);
    }

    public PlayerControllerLayoutForOffline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerLayoutForOffline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The offline controls differ from the base controller only by the layout resource returned
     * here.
     */
    @Override
    public int getLayoutId() {
        return R.layout.player_controller_layout_for_offline;
    }
}

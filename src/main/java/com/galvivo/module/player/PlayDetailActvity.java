/*
 * Hosts the drama detail page: the player view and its overlay sit in the activity layout, while
 * PlayerDetailFragment fills the content area. initView resets the shared screen type, then
 * listens for its changes to pass them to the fragment and match the overlay's height to the
 * player. It then adds the fragment synchronously, and once the fragment's view exists it receives
 * both views and starts loading the intent's drama.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.ScreenType;

/**
 * The movie page: a MaxVideoPlayerView with its PlayerExtraView, and PlayerDetailFragment, which
 * loads and plays the drama of the intent ("dramaId", optional "coverUrl" and "playUrl").
 */
public class PlayDetailActvity extends BaseActivity {
    private PlayerDetailFragment fragment;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the page from a non-activity context; only dramaId
     * is put here, so the coverUrl read later is null.
     */
    public static void start(Context context, int dramaId) {
        context.startActivity(new Intent(context, PlayDetailActvity.class).putExtra("dramaId", dramaId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        MaxVideoPlayerView playerView = findViewById(R.id.play_detail_player);
        PlayerExtraView extraView = findViewById(R.id.play_detail_extra);
        // The type is reset before the listener below is installed, because setScreenType notifies
        // the current listener and fragment is still null at this point.
        PlayerDetailUIManager.getInstance().setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
        PlayerDetailUIManager.getInstance().setOnScreenTypeChangedListener(type -> {
            fragment.onScreenTypeChanged(type);
            // After a screen type change the overlay takes the player's current height so it keeps
            // covering the player exactly.
            extraView.getLayoutParams().height = playerView.getLayoutParams().height;
            extraView.requestLayout();
        });
        // the fragment's views exist from onViewCreated on; the page is wired up there
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                              @NonNull View v, @Nullable Bundle savedInstanceState) {
                // The callbacks fire for every fragment of this manager, so only this page's own
                // fragment is wired up.
                if (f != fragment) return;
                fragment.attachPlayerView(playerView);
                fragment.setExtraView(extraView);
                // Without a dramaId extra the id passed is -1.
                fragment.loadMovie(getIntent().getIntExtra("dramaId", -1), getIntent().getStringExtra("coverUrl"));
            }
        }, false);
        // The field is set and the callback registered before commitNow, because commitNow runs
        // the fragment up to view creation at once and the callback compares against this field.
        fragment = new PlayerDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.play_detail_content, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        // The fragment sees back first; the activity handles it only when the fragment returns
        // false.
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The manager is a singleton that outlives the activity, so the listener holding this
        // page's views and fragment is dropped here.
        PlayerDetailUIManager.getInstance().setOnScreenTypeChangedListener(null);
        super.onDestroy();
    }
}

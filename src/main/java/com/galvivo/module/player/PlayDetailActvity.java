package com.galvivo.module.player;

import android.app.Activity;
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

/**
 * The movie page: a MaxVideoPlayerView with its PlayerExtraView on top, and PlayerDetailFragment
 * below, which loads and plays the drama named by the intent ("dramaId", optional "coverUrl"
 * and "playUrl").
 */
public class PlayDetailActvity extends BaseActivity {
    private PlayerDetailFragment fragment;
    private MaxVideoPlayerView playerView;
    private PlayerExtraView extraView;

    public static void start(Context context, int dramaId) {
        Intent intent = new Intent(context, PlayDetailActvity.class);
        intent.putExtra("dramaId", dramaId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        playerView = findViewById(R.id.play_detail_player);
        extraView = findViewById(R.id.play_detail_extra);
        PlayerDetailUIManager.getInstance().setScreenType(com.galvivo.player.ScreenType.MIN_SCREEN_PORTRAIT);
        PlayerDetailUIManager.getInstance().setOnScreenTypeChangedListener(type -> {
            fragment.onScreenTypeChanged(type);
            extraView.getLayoutParams().height = playerView.getLayoutParams().height;
            extraView.requestLayout();
        });
        FragmentManager manager = getSupportFragmentManager();
        // The fragment's views exist only after onViewCreated; the page is wired up there.
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                              @NonNull View v, @Nullable Bundle savedInstanceState) {
                if (f != fragment) return;
                fragment.attachPlayerView(playerView);
                fragment.setExtraView(extraView);
                fragment.loadMovie(getIntent().getIntExtra("dramaId", -1), getIntent().getStringExtra("coverUrl"));
            }
        }, false);
        fragment = new PlayerDetailFragment();
        manager.beginTransaction().replace(R.id.play_detail_content, fragment).commitNow();
    }

    @Override
    public void onBackPressed() {
        if (!fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        PlayerDetailUIManager.getInstance().setOnScreenTypeChangedListener(null);
        super.onDestroy();
    }
}

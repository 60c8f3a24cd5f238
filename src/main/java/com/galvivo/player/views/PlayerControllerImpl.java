/*
 * Builds the on-screen controls over the video and routes their actions to the player through the
 * PlayerAdapter given to attach, which must happen before any touch arrives. The common layout is
 * inflated first, a subclass layout is inflated on top, and initViews binds views from both.
 * setPlayState picks the play icon and shows the loading and retry views; updateProgress drives
 * the seek bar on a 0 to 1000 scale. A visibility flag with a five-second auto-hide task, a lock
 * flag and a speed-up flag decide how taps and long presses behave.
 */
package com.galvivo.player.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.ScreenType;
import com.galvivo.views.PreviewImageView;

import java.util.Locale;

/**
 * The player's controller: the common controls of player_controller_common, with a subclass's
 * own layout (getLayoutId) on top. A tap shows or hides the controls; a long press plays at
 * double speed while held.
 */
public class PlayerControllerImpl extends FrameLayout implements View.OnClickListener {
    protected PlayerAdapter playerAdapter;
    private View topBar;
    private View bottomBar;
    private ImageView coverImage;
    private View loadingView;
    private View retryLayout;
    private TextView nameText;
    private ImageView playButton;
    private ImageView lockButton;
    private View fullScreenButton;
    private View backButton;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private SeekBar seekBar;
    /**
     * While true, showControls keeps the bars hidden and long presses do nothing; only the lock
     * button shows.
     */
    private boolean locked;
    private boolean controlsVisible = true;
    /**
     * Set only while a long press has doubled the speed, so the release halves it exactly once.
     */
    private boolean speedUp;
    /**
     * The last state from setPlayState; it decides whether the play button replays, pauses or
     * resumes.
     */
    private int playState = PlayerAdapter.STATE_IDLE;
    /**
     * Milliseconds from the last updateProgress, used to turn seek bar progress back into a
     * position.
     */
    private long duration;
    /**
     * One Runnable instance, so removeCallbacks can cancel a pending hide before a new one is
     * posted.
     */
    private final Runnable hideTask = () -> setControlsVisible(false);

    public PlayerControllerImpl(Context context) {
        this(context, null);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.player_controller_common, this, true);
        // getLayoutId runs inside the constructor, before a subclass's own fields are initialized,
        // so an override must not depend on them. The equality check keeps the common layout from
        // being inflated twice.
        if (getLayoutId() != R.layout.player_controller_common) {
            inflater.inflate(getLayoutId(), this, true);
        }
        initViews(this);
    }

    public int getLayoutId() {
        return R.layout.player_controller_common;
    }

    protected void initViews(View root) {
        topBar = root.findViewById(R.id.player_top_bar);
        bottomBar = root.findViewById(R.id.player_bottom_bar);
        coverImage = root.findViewById(R.id.player_cover);
        loadingView = root.findViewById(R.id.player_loading);
        retryLayout = root.findViewById(R.id.player_layout_retry);
        nameText = root.findViewById(R.id.player_tv_name);
        playButton = root.findViewById(R.id.player_btn_play);
        lockButton = root.findViewById(R.id.player_btn_lock);
        fullScreenButton = root.findViewById(R.id.player_btn_fullscreen);
        backButton = root.findViewById(R.id.player_btn_back);
        currentTimeText = root.findViewById(R.id.player_tv_current);
        totalTimeText = root.findViewById(R.id.player_tv_total);
        seekBar = root.findViewById(R.id.player_seek_bar);
        bindClick(playButton, this);
        bindClick(lockButton, this);
        bindClick(fullScreenButton, this);
        bindClick(backButton, this);
        bindClick(root.findViewById(R.id.btn_retry), this);
        // One step is a thousandth of the duration.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops the auto-hide while the user drags.
                removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // A duration of 120000 ms at progress 250 gives 120000 * 250 / 1000 = 30000 ms;
                // with duration 0 the seek goes to 0.
                playerAdapter.seekTo((int) (duration * bar.getProgress() / 1000));
                showControls();
            }
        });
        // Showing goes through showControls so the auto-hide is rearmed and the lock is respected.
        setOnClickListener(v -> {
            if (controlsVisible) {
                setControlsVisible(false);
            } else {
                showControls();
            }
        });
        setOnLongClickListener(v -> {
            // Returning false when locked or not playing leaves the long press unconsumed.
            if (locked || !playerAdapter.isPlaying()) return false;
            OnControllerListener listener = playerAdapter.getControllerListener();
            // A listener that returns true takes over the long press, and the speed stays
            // unchanged.
            if (listener != null && listener.onTouchLongPress(v)) return true;
            speedUp = true;
            // Doubles whatever speed is set, so 1.5 becomes 3.0; dispatchTouchEvent halves it back
            // on release.
            playerAdapter.setPlaySpeed(playerAdapter.getPlaySpeed() * 2);
            setSpeedUpAnimVisibility(true);
            return true;
        });
    }

    protected void bindClick(View v, View.OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    /** Called by the player view that shows this controller. */
    public void attach(PlayerAdapter playerAdapter) {
        this.playerAdapter = playerAdapter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Checked before any child sees the event, so the release is caught even when a child
        // handles it; both UP and CANCEL end the speed-up.
        if (speedUp && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            speedUp = false;
            playerAdapter.setPlaySpeed(playerAdapter.getPlaySpeed() / 2);
            setSpeedUpAnimVisibility(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            // IDLE and COMPLETED both restart the url from the start.
            if (playState == PlayerAdapter.STATE_COMPLETED || playState == PlayerAdapter.STATE_IDLE) {
                playerAdapter.replay();
            } else if (playerAdapter.isPlaying()) {
                playerAdapter.pause();
                OnControllerListener listener = playerAdapter.getControllerListener();
                if (listener != null) {
                    // The listener's return value is not used here.
                    listener.onRewardAdRequested(v);
                }
            } else {
                playerAdapter.resume();
            }
            showControls();
        } else if (v == fullScreenButton) {
            // Only the small portrait player enters landscape full screen; both full-screen types
            // go back to small portrait.
            if (playerAdapter.getScreenType() == ScreenType.MIN_SCREEN_PORTRAIT) {
                playerAdapter.enterFullScreen(ScreenType.FULL_SCREEN_LANDSCAPE);
            } else {
                playerAdapter.exitFullScreen(null);
            }
        } else if (v == backButton) {
            ((Activity) getContext()).onBackPressed();
        } else if (v == lockButton) {
            setLocked(!locked);
        } else if (v.getId() == R.id.btn_retry) {
            playerAdapter.replay();
        }
    }

    /** Locked hides every control but the lock button. */
    public void setLocked(boolean lock) {
        locked = lock;
        lockButton.setSelected(lock);
        setControlsVisible(!lock);
        // setControlsVisible also hides the lock button, so it is made visible again to allow
        // unlocking.
        lockButton.setVisibility(VISIBLE);
    }

    /** The landscape and portrait controllers show their double-speed hint. */
    public void setSpeedUpAnimVisibility(boolean visible) {
    }

    public void setVideoName(String name) {
        nameText.setText(name);
    }

    public void setCoverImage(String url) {
        PreviewImageView.loadImage(coverImage, url);
    }

    /** progress is a share of duration (ms); buffered is not shown. */
    public void updateProgress(float progress, float buffered, long duration) {
        this.duration = duration;
        // Progress 0.25 with a duration of 120000 ms sets the bar to 250 and shows 00:30 of 02:00.
        seekBar.setProgress((int) (progress * 1000));
        currentTimeText.setText(formatTime((long) (progress * duration)));
        totalTimeText.setText(formatTime(duration));
    }

    public void resetViews() {
        // Zeroes progress, hides retry and unlocks; unlocking also shows the bars again.
        updateProgress(0f, 0f, 0L);
        retryLayout.setVisibility(GONE);
        setLocked(false);
    }

    /** ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) in landscape full screen, else PORTRAIT. */
    public int getOrientation() {
        // Without an adapter this reports portrait.
        return playerAdapter != null && playerAdapter.getScreenType() == ScreenType.FULL_SCREEN_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /** state is a PlayerAdapter.STATE_ value. */
    public void setPlayState(int state, int extra) {
        playState = state;
        // Every state but PLAYING, PREPARING and PAUSED included, shows the play icon.
        playButton.setImageResource(state == PlayerAdapter.STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        setLoadingVisibility(state == PlayerAdapter.STATE_PREPARING);
        if (state == PlayerAdapter.STATE_PLAYING) {
            // The cover is only hidden here and never shown again by this method; showing it again
            // is left to callers of setPlayerCoverVisibility.
            setPlayerCoverVisibility(false);
        }
        // Retry shows only for ERROR, and every other state hides it; the code argument does not
        // change the layout.
        setRetryVisibility(state == PlayerAdapter.STATE_ERROR, extra);
    }

    public void setRetryVisibility(boolean visible, int code) {
        retryLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLoadingVisibility(boolean visible) {
        loadingView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPlayerCoverVisibility(boolean visible) {
        coverImage.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the controls and hides them again after five seconds. */
    public void showControls() {
        // When locked, the bars stay hidden but the lock button is forced visible so the user can
        // unlock, and the hide task removes it after five seconds.
        setControlsVisible(!locked);
        lockButton.setVisibility(VISIBLE);
        // Removing first keeps a single pending hide, so repeated calls push the hide back instead
        // of stacking.
        removeCallbacks(hideTask);
        postDelayed(hideTask, 5000L);
    }

    private void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        topBar.setVisibility(visible ? VISIBLE : GONE);
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
        lockButton.setVisibility(visible ? VISIBLE : GONE);
        // Before attach, visibility changes go unreported.
        OnControllerListener listener = playerAdapter != null ? playerAdapter.getControllerListener() : null;
        if (listener != null) {
            listener.onControlsVisibilityChanged(this, visible);
        }
    }

    private static String formatTime(long ms) {
        // Whole seconds with unbounded minutes: 125000 ms gives 02:05, and 6000000 ms gives
        // 100:00.
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}

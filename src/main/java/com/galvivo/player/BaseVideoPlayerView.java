/*
 * Drives a CoreVideoPlayer and keeps one status value that setStatus mirrors to the current
 * controller and the status listener. play hands the URL to the core player, and onPrepared starts
 * playback unless the view is paused or casting. startPlayback begins a progress loop that ticks
 * every 500 ms until stop, destroy, a new play, completion or error removes it, and each tick
 * reports progress and enforces the free-time limit. setupController swaps controllers in one
 * container, and changeScreenType sets orientation and height.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.player.views.DlnaControllerView;
import com.galvivo.player.views.LoadingController;
import com.galvivo.player.views.PlayerControllerImpl;

import java.util.Map;

/**
 * A CoreVideoPlayer with its controllers (normal, and custom for full screen), loading and casting
 * overlays, a front mask above the controller, full screen, and the free-time (trial) limit.
 */
public class BaseVideoPlayerView extends FrameLayout implements CoreVideoPlayer.Callback {
    /** Trial: playing past this position (ms) reports onFreeLimitReached until setFreeTime(-1). */
    public static final long FREE_TIME = 6 * 60 * 1000L;

    protected ViewHolder viewHolder;
    protected PlayerAdapter playerManager;
    protected LoadingController loadingController;
    protected DlnaControllerView dlnaControllerView;
    OnControllerListener controllerListener;

    private CoreVideoPlayer corePlayer;
    private PlayerControllerImpl normalController;
    private PlayerControllerImpl customController;
    private PlayerControllerImpl controller;
    /**
     * Passed to onFreeLimitReached; it stays 4 even when type 4 fell back to the normal
     * controller.
     */
    private int controllerType;
    private ScreenType screenType = ScreenType.MIN_SCREEN_PORTRAIT;
    /**
     * Saved only when leaving the small portrait layout, so it keeps the small height across
     * full-screen changes.
     */
    private int normalHeight;
    private long freeTime = FREE_TIME;
    private Map<String, String> headers;
    private String url;
    private int status = PlayerAdapter.STATE_IDLE;
    private boolean paused;
    /**
     * Ensures onVideoReady fires once per play call.
     */
    private boolean readyNotified;
    private boolean casting;
    /**
     * Not reset by play, so it carries over to later URLs.
     */
    private boolean freeLimitHeld;
    private OnPlayerListener playerListener;
    private PlayerAdapter.OnPlayerStatusListener statusListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Nothing is reported while the player is not playing, but the task still reposts
            // itself, so polling continues through pauses.
            if (corePlayer.isPlaying()) {
                long pos = corePlayer.getCurrentPosition();
                long duration = corePlayer.getDuration();
                // For example, 30000 of 120000 ms gives 0.25, and an unknown or zero duration
                // gives 0.
                float progress = duration > 0 ? pos / (float) duration : 0f;
                controller.updateProgress(progress, 0f, duration);
                if (controllerListener != null) {
                    controllerListener.onProgressUpdate(progress);
                    // This check comes after onProgressUpdate because that call may release the
                    // player; returning here also skips the repost, which ends the loop.
                    if (!corePlayer.isPrepared()) {
                        // the listener stopped the player: the episode ended (end or skip tail)
                        controllerListener.onPlayCompleted();
                        return;
                    }
                    // With the default 6*60*1000 = 360000 ms, a tick at 360500 ms reports, and
                    // every later tick while playing reports again. A freeTime of 0 or less turns
                    // the check off.
                    if (freeTime > 0 && pos >= freeTime) {
                        // Once the hold is set, the view pauses itself before reporting, even if
                        // the listener does not pause.
                        if (freeLimitHeld) pause();
                        controllerListener.onFreeLimitReached(controllerType);
                        // once the listener has paused at the limit, it holds for every later episode
                        freeLimitHeld = paused;
                    }
                }
            }
            // Removing first keeps a single pending copy when startPlayback also calls run()
            // directly.
            removeCallbacks(this);
            postDelayed(this, 500L);
        }
    };

    public BaseVideoPlayerView(Context context) {
        this(context, null);
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view. getLayoutId and initViews run from the super
        // constructor, before a subclass's field initializers, so overrides cannot rely on those
        // fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews(this);
    }

    public int getLayoutId() {
        return R.layout.layout_base_video_player;
    }

    protected void initViews(View root) {
        viewHolder = new ViewHolder(root);
        loadingController = root.findViewById(R.id.player_loading_view);
        dlnaControllerView = root.findViewById(R.id.player_dlna_view);
        playerManager = new PlayerAdapter(this);
        dlnaControllerView.setPlayerAdapter(playerManager);
        corePlayer = new CoreVideoPlayer(getContext(), viewHolder.textureView, this);
        normalController = new PlayerControllerImpl(getContext());
        // controller is null until this call, and setStatus needs it.
        setupController(0);
    }

    protected void applyScreenType(ScreenType screenType) {
    }

    protected ScreenType getPlayerScreenType() {
        return screenType;
    }

    /** Called when a url is prepared, before it starts; playType is its scheme (null for a path). */
    protected void applySettings(String playType) {
    }

    public String getCurrentPlayUrl() {
        return url;
    }

    public void play(String url) {
        // Resets the per-URL flags and the progress loop. Headers are read right now, so
        // setPlayerHeaders must come first.
        this.url = url;
        paused = false;
        readyNotified = false;
        removeCallbacks(progressTask);
        setStatus(PlayerAdapter.STATE_PREPARING, url);
        loadingController.setLoading(true, 0);
        corePlayer.setDataSource(url, headers);
    }

    public void pause() {
        // The flag is set even before preparation, so onPrepared then holds the player at
        // PREPARED; status changes only from PLAYING.
        paused = true;
        corePlayer.pause();
        if (status == PlayerAdapter.STATE_PLAYING) {
            setStatus(PlayerAdapter.STATE_PAUSED, url);
        }
    }

    public void resume() {
        paused = false;
        // A completed video is not restarted here; it needs play again.
        if (corePlayer.isPrepared() && !casting && !corePlayer.isPlaying()
                && status != PlayerAdapter.STATE_COMPLETED) {
            startPlayback();
        }
    }

    private void startPlayback() {
        corePlayer.start();
        setStatus(PlayerAdapter.STATE_PLAYING, url);
        // Runs the first tick immediately, after which the task reposts itself.
        progressTask.run();
        if (!readyNotified) {
            readyNotified = true;
            if (playerListener != null) {
                playerListener.onVideoReady(url);
            }
        }
    }

    public void stop() {
        removeCallbacks(progressTask);
        // url is kept, so getCurrentPlayUrl still returns it.
        corePlayer.release();
        loadingController.setLoading(false, 0);
        setStatus(PlayerAdapter.STATE_IDLE, url);
    }

    public void resetPlayer() {
        stop();
        controller.resetViews();
    }

    public void destroy() {
        // Unlike stop, this changes neither status nor the loading view and notifies no listener.
        removeCallbacks(progressTask);
        corePlayer.release();
    }

    /** The video really started: the cover gives way to the picture. */
    public void markStarted() {
        controller.setPlayerCoverVisibility(false);
    }

    public void seekTo(int ms) {
        corePlayer.seekTo(ms);
    }

    /** No floating window or background playback in these files. */
    public boolean isFloatingMode() {
        return false;
    }

    public boolean isBackgroundMode() {
        return false;
    }

    public boolean isCasting() {
        return casting;
    }

    public void setDlnaVisibility(boolean visible) {
        // Hiding the cast view does not resume playback.
        casting = visible;
        dlnaControllerView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            pause();
        }
    }

    /** -1 lifts the limit. */
    public void setFreeTime(long freeTime) {
        // Any value of 0 or less lifts the limit, because ticks test freeTime > 0.
        this.freeTime = freeTime;
    }

    public void setReportVisibility(int visibility) {
        // Acts only on the current controller; after a swap, the other controller's button keeps
        // its own visibility.
        controller.findViewById(R.id.feed_back_btn).setVisibility(visibility);
    }

    public ViewGroup getFrontMaskView() {
        return viewHolder.frontMask;
    }

    public CoreVideoPlayer getCorePlayer() {
        return corePlayer;
    }

    public PlayerAdapter getPlayerAdapter() {
        return playerManager;
    }

    public PlayerControllerImpl getController() {
        return controller;
    }

    public PlayerControllerImpl getNormalController() {
        return normalController;
    }

    public void setCustomController(PlayerControllerImpl customController) {
        this.customController = customController;
    }

    /** 0 = the normal controller, 4 = the custom (full-screen) controller. */
    public void setupController(int type) {
        // Type 4 without a custom controller falls back to the normal one. attach and the current
        // status are pushed again even when the controller is unchanged.
        controllerType = type;
        PlayerControllerImpl next = type == 4 && customController != null ? customController : normalController;
        if (next != controller) {
            if (controller != null) {
                viewHolder.controllerView.removeView(controller);
            }
            controller = next;
            viewHolder.controllerView.addView(controller, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        controller.attach(playerManager);
        controller.setPlayState(status, 0);
    }

    public void setPlayerHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setPlayerListener(OnPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public void setOnPlayerStatusListener(PlayerAdapter.OnPlayerStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setOnControllerListener(OnControllerListener controllerListener) {
        this.controllerListener = controllerListener;
    }

    /** Full screen fills the parent (landscape turns the activity); small restores the height. */
    void changeScreenType(ScreenType type, Activity activity) {
        if (type == screenType) return;
        if (activity == null && getContext() instanceof Activity) {
            activity = (Activity) getContext();
        }
        if (activity != null) {
            // Only FULL_SCREEN_LANDSCAPE requests sensor landscape; every other type requests
            // portrait.
            activity.setRequestedOrientation(type == ScreenType.FULL_SCREEN_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Layout params must already exist. For example, with a small height of 600, going full
        // saves 600 and sets MATCH_PARENT, and returning restores 600.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            normalHeight = lp.height;
        }
        lp.height = type == ScreenType.MIN_SCREEN_PORTRAIT ? normalHeight : ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);
        screenType = type;
        applyScreenType(type);
    }

    private void setStatus(int status, Object url) {
        this.status = status;
        // The controller is updated before the listener, for every status change.
        controller.setPlayState(status, 0);
        if (statusListener != null) {
            statusListener.onPlayerStatusChanged(status, url);
        }
    }

    @Override
    public void onPrepared() {
        setStatus(PlayerAdapter.STATE_PREPARED, url);
        // An https URL gives "https"; url must be non-null here.
        applySettings(Uri.parse(url).getScheme());
        loadingController.setLoading(false, 0);
        // If the view was paused during preparation, it stays at PREPARED until resume starts it.
        if (paused) return;
        if (!casting) {
            startPlayback();
        } else if (playerListener != null) {
            // casting: the new episode goes to the TV, local playback stays paused
            playerListener.onVideoReady(url);
        }
    }

    @Override
    public void onCompletion() {
        // The loop is removed first so no tick runs after completion.
        removeCallbacks(progressTask);
        setStatus(PlayerAdapter.STATE_COMPLETED, url);
        if (controllerListener != null) {
            controllerListener.onPlayCompleted();
        }
    }

    @Override
    public void onError(int what, int extra) {
        // An error only sets the status and hides loading; no controller listener is called.
        removeCallbacks(progressTask);
        loadingController.setLoading(false, 0);
        setStatus(PlayerAdapter.STATE_ERROR, url);
    }

    /**
     * Finds the texture, controller container and front mask by id, so any layout from getLayoutId
     * must provide all three.
     */
    protected static class ViewHolder {
        public FrameLayout controllerView;
        TextureView textureView;
        FrameLayout frontMask;

        ViewHolder(View root) {
            textureView = root.findViewById(R.id.player_texture_view);
            controllerView = root.findViewById(R.id.player_controller_container);
            frontMask = root.findViewById(R.id.player_front_mask);
        }
    }
}

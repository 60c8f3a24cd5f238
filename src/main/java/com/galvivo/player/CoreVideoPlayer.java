/*
 * Wraps one android.media.MediaPlayer that draws into a TextureView and reports prepare,
 * completion and error through Callback. setDataSource builds a fresh player and prepares it
 * asynchronously. onPrepared sets the prepared flag that guards every query, seek and speed
 * change, then reapplies the stored speed. The Surface comes from the TextureView listener and may
 * arrive before or after the player exists, so both paths attach it. The video size, the chosen
 * aspect mode and the parent's size meet in applyVideoSize, which rewrites the TextureView's
 * layout params.
 */
package com.galvivo.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

/**
 * The playback engine: an android.media.MediaPlayer drawing into a TextureView.
 * Aspect ratio: 0 fit, 1 fill, 2 16:9, 3 4:3. Mirror mode: 0 none, 1 left-right.
 */
public class CoreVideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

    /**
     * Errors raised while opening a url in setDataSource also arrive through onError, with
     * MEDIA_ERROR_UNKNOWN and extra 0.
     */
    public interface Callback {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);
    }

    private final Context context;
    private final TextureView textureView;
    private final Callback callback;
    private MediaPlayer mediaPlayer;
    /**
     * Null until the SurfaceTexture is available and again after it is destroyed; setDataSource
     * hands the current value to each new player.
     */
    private Surface surface;
    /**
     * True only from onPrepared until release or onError.
     */
    private boolean prepared;
    /**
     * Width over height from onVideoSizeChanged; 0 until the size is known, or when the reported
     * height is 0.
     */
    private float videoRatio;
    private int aspectRatio;
    /**
     * Kept across setDataSource calls and applied again on each onPrepared.
     */
    private float playSpeed = 1.0f;

    public CoreVideoPlayer(Context context, TextureView textureView, Callback callback) {
        this.context = context;
        this.textureView = textureView;
        this.callback = callback;
        // Registered at once so that a texture becoming available later is captured.
        textureView.setSurfaceTextureListener(this);
    }

    /** Prepares url (a local path, or a url opened with headers); Callback.onPrepared follows. */
    public void setDataSource(String url, Map<String, String> headers) {
        // Frees any previous player first, so only one MediaPlayer exists and prepared stays false
        // until the new one prepares.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        // The surface may still be null here; onSurfaceTextureAvailable attaches it once the
        // texture exists.
        mediaPlayer.setSurface(surface);
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.isEmpty(uri.getScheme()) || "file".equals(uri.getScheme())) {
                mediaPlayer.setDataSource(uri.getPath());
            } else {
                mediaPlayer.setDataSource(context, uri, headers);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            callback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        if (isPlaying()) mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public void seekTo(int ms) {
        if (prepared) mediaPlayer.seekTo(ms);
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public void release() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setPlaySpeed(float speed) {
        playSpeed = speed;
        if (prepared) mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
        applyVideoSize();
    }

    public void setMirrorMode(int mode) {
        textureView.setScaleX(mode == 1 ? -1f : 1f);
    }

    private void applyVideoSize() {
        // Assumes the TextureView has a parent View and layout params. Called on aspect change, on
        // video size change and on surface resize.
        View parent = (View) textureView.getParent();
        // Modes 2 and 3 are fixed ratios and 0 uses the video's own ratio. Any other value, 1
        // included, gives 0, which leaves both sides at MATCH_PARENT.
        float ratio = aspectRatio == 2 ? 16f / 9f : aspectRatio == 3 ? 4f / 3f : aspectRatio == 0 ? videoRatio : 0;
        ViewGroup.LayoutParams lp = textureView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        int pw = parent.getWidth();
        int ph = parent.getHeight();
        // With ratio 16/9, a 2400x1080 parent is wider (2.22 > 1.78), so the width becomes 1080 *
        // 16/9 = 1920. A 1080x1920 parent instead gets height 1080 / (16/9) = 607. A parent not
        // yet laid out (height 0) keeps MATCH_PARENT.
        if (ratio > 0 && ph > 0 && pw / (float) ph > ratio) {
            lp.width = (int) (ph * ratio);
        } else if (ratio > 0 && ph > 0) {
            lp.height = (int) (pw / ratio);
        }
        textureView.setLayoutParams(lp);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before setPlaySpeed so the stored speed reaches the player, and before the callback
        // so the callback sees isPrepared true.
        prepared = true;
        setPlaySpeed(playSpeed);
        callback.onPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        callback.onError(what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoRatio = height > 0 ? width / (float) height : 0;
        applyVideoSize();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        surface = new Surface(st);
        // The surface is also kept for players that setDataSource creates later.
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        applyVideoSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        surface.release();
        surface = null;
        // The player is detached before the Surface is released so it stops drawing into it;
        // returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}

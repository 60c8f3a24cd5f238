package com.galvivo.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * The playback engine: an android.media.MediaPlayer drawing into a TextureView.
 * Aspect ratio: 0 fit, 1 fill, 2 16:9, 3 4:3. Mirror mode: 0 none, 1 mirrored left-right.
 */
public class CoreVideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

    public interface Callback {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onBuffering(boolean buffering);
    }

    private final Context context;
    private final TextureView textureView;
    private final Callback callback;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean prepared;
    private int bufferPercent;
    private int videoWidth;
    private int videoHeight;
    private int aspectRatio;
    private float playSpeed = 1.0f;

    public CoreVideoPlayer(Context context, TextureView textureView, Callback callback) {
        this.context = context;
        this.textureView = textureView;
        this.callback = callback;
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * Starts preparing url; Callback.onPrepared follows. Local paths and file: urls are opened as
     * files, other urls with the given request headers.
     */
    public void setDataSource(String url, Map<String, String> headers) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.isEmpty(uri.getScheme()) || "file".equals(uri.getScheme())) {
                mediaPlayer.setDataSource(TextUtils.isEmpty(uri.getScheme()) ? url : uri.getPath());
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
        if (prepared) mediaPlayer.start();
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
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

    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * Stops and frees the MediaPlayer; a new setDataSource starts over.
     */
    public void release() {
        prepared = false;
        bufferPercent = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setPlaySpeed(float speed) {
        playSpeed = speed;
        if (prepared) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public float getPlaySpeed() {
        return playSpeed;
    }

    public void setAspectRatio(int ratio) {
        aspectRatio = ratio;
        applyVideoSize();
    }

    public void setMirrorMode(int mode) {
        textureView.setScaleX(mode == 1 ? -1f : 1f);
    }

    private void applyVideoSize() {
        ViewGroup parent = (ViewGroup) textureView.getParent();
        if (parent == null) return;
        int pw = parent.getWidth();
        int ph = parent.getHeight();
        float ratio = 0;
        if (aspectRatio == 2) ratio = 16f / 9f;
        else if (aspectRatio == 3) ratio = 4f / 3f;
        else if (aspectRatio == 0 && videoWidth > 0 && videoHeight > 0) ratio = videoWidth / (float) videoHeight;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        if (ratio == 0 || pw == 0 || ph == 0) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (pw / (float) ph > ratio) {
            lp.height = ph;
            lp.width = (int) (ph * ratio);
        } else {
            lp.width = pw;
            lp.height = (int) (pw / ratio);
        }
        textureView.setLayoutParams(lp);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (playSpeed != 1.0f) setPlaySpeed(playSpeed);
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
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) callback.onBuffering(true);
        else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) callback.onBuffering(false);
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        applyVideoSize();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        surface = new Surface(st);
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
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}

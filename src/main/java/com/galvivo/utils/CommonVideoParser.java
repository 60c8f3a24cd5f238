package com.galvivo.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.thread.UIHandlerUtils;

import java.util.List;

/**
 * Checks a url before the player opens it: a url the player can open is handed on (onPlayUrl),
 * a url of another kind is reported as parsed without a playable result (onParsed), an empty
 * url fails (onParseFailed). After a failure resume() tries again; cancel() ends the parser.
 * Results come on the main thread.
 */
public class CommonVideoParser {
    private OnParserListener listener;
    private String url;
    private boolean background;
    private boolean failed;
    private boolean cancelled;

    public static class OnParserListener {
        /**
         * A candidate url; true stops the parse there.
         */
        public boolean onUrlFound(String url) {
            return false;
        }

        /**
         * Parsing ended on finalUrl, which the player cannot open.
         */
        public void onParsed(String parseUrl, String finalUrl) {
        }

        /**
         * finalUrl can be played.
         */
        public void onPlayUrl(String finalUrl) {
        }

        public void onParseFailed(String parseUrl) {
        }
    }

    public static CommonVideoParser create() {
        return new CommonVideoParser();
    }

    /**
     * background runs the check on a worker thread, otherwise it runs now.
     */
    public void parse(boolean background, String url, OnParserListener listener) {
        this.background = background;
        this.url = url;
        this.listener = listener;
        failed = false;
        if (background) {
            ThreadPools.getInstance().execute(this::check);
        } else {
            check();
        }
    }

    private void check() {
        Uri uri = Uri.parse(url == null ? "" : url);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(url) || ("http".equals(scheme) || "https".equals(scheme)) && TextUtils.isEmpty(uri.getHost())) {
            deliver(() -> {
                failed = true;
                listener.onParseFailed(url);
            });
        } else if (scheme == null || "file".equals(scheme) || "http".equals(scheme) || "https".equals(scheme)
                || "rtmp".equals(scheme) || "rtsp".equals(scheme) || "content".equals(scheme)) {
            deliver(() -> {
                if (!listener.onUrlFound(url)) {
                    listener.onPlayUrl(url);
                }
            });
        } else {
            deliver(() -> listener.onParsed(url, url));
        }
    }

    private void deliver(Runnable result) {
        Runnable guarded = () -> {
            if (!cancelled) result.run();
        };
        if (background) {
            UIHandlerUtils.getInstance().post(guarded);
        } else {
            guarded.run();
        }
    }

    /**
     * Tries again after a failure.
     */
    public void resume() {
        if (failed && !cancelled) {
            parse(background, url, listener);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * The p2p line for a stream uri, or null without a uri or a p2p component.
     */
    public static String getP2pInfo(String uri) {
        if (TextUtils.isEmpty(uri)) return null;
        IP2pProvider provider = (IP2pProvider) ComponentManager.getInstance().getProvider(IP2pProvider.class);
        return provider == null ? null : "P2P: " + uri;
    }

    /**
     * The first video with a path, else the first, or null for an empty list.
     */
    public static DramaVideosBean selectDefault(List<DramaVideosBean> videos) {
        if (videos == null || videos.isEmpty()) return null;
        for (DramaVideosBean video : videos) {
            if (video != null && !TextUtils.isEmpty(video.getPath())) return video;
        }
        return videos.get(0);
    }
}

/*
 * Sorts a url into one of three listener outcomes by looking only at its text and scheme, with
 * nothing fetched or opened. parse stores the url and listener so that resume can run the same
 * check again. The cancelled flag is tested only after the failure state is set, so a cancelled
 * parser still records whether the url failed but reports nothing. The two static helpers need no
 * parser state.
 */
package com.galvivo.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;

import java.util.List;

/**
 * Checks a url before the player opens it: a url the player can open goes on (onPlayUrl), a url
 * of another kind ends as parsed without a playable result (onParsed), an empty url or a web url
 * without a host fails (onParseFailed). resume() tries a failed url again; cancel() ends the parser.
 */
public class CommonVideoParser {
    private OnParserListener listener;
    private String url;
    private boolean failed;
    private boolean cancelled;

    public static class OnParserListener {
        /** A candidate url; true stops the parse there. */
        public boolean onUrlFound(String url) {
            return false;
        }

        public void onParsed(String parseUrl, String finalUrl) {
        }

        public void onPlayUrl(String finalUrl) {
        }

        public void onParseFailed(String parseUrl) {
        }
    }

    public static CommonVideoParser create() {
        return new CommonVideoParser();
    }

    /** Runs on the calling thread; sniff is unused, the url is only checked. */
    public void parse(boolean sniff, String url, OnParserListener listener) {
        this.url = url;
        this.listener = listener;
        // A null url is parsed as an empty string so that Uri.parse always gets text; the empty
        // check on the next line still marks it failed.
        Uri uri = Uri.parse(url == null ? "" : url);
        String scheme = uri.getScheme();
        failed = TextUtils.isEmpty(url) || scheme != null && scheme.startsWith("http") && TextUtils.isEmpty(uri.getHost());
        if (cancelled) {
            return;
        }
        if (failed) {
            listener.onParseFailed(url);
        } else if (scheme == null || scheme.matches("file|https?|rtmp|rtsp|content")) {
            // A listener that returns true from onUrlFound takes over, so onPlayUrl is not called.
            if (!listener.onUrlFound(url)) {
                listener.onPlayUrl(url);
            }
        } else {
            listener.onParsed(url, url);
        }
    }

    public void resume() {
        if (failed) {
            parse(false, url, listener);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /** The p2p line for a stream uri, or null without a uri or a p2p component. */
    public static String getP2pInfo(String uri) {
        if (TextUtils.isEmpty(uri) || ComponentManager.getInstance().getProvider(IP2pProvider.class) == null) {
            return null;
        }
        return "P2P: " + uri;
    }

    /** The first video with a path, else the first, or null for an empty list. */
    public static DramaVideosBean selectDefault(List<DramaVideosBean> videos) {
        // This returns at the first non-empty path, so a later video with a path is never chosen
        // over an earlier one.
        for (DramaVideosBean video : videos) {
            if (!TextUtils.isEmpty(video.getPath())) return video;
        }
        return videos.isEmpty() ? null : videos.get(0);
    }
}

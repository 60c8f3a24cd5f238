/*
 * Resolves video paths in two forms. The single form makes an async Rx request on the io
 * scheduler, and the list form makes blocking requests one after another inside one pool task.
 * Both build their results from request, which posts source and path to the server and keeps only
 * replies with code 200 and a non-empty url, and from local, which wraps a raw path. The list form
 * never fails outright; it falls back to local for each video whose request throws.
 */
package com.galvivo.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.exception.BaseException;
import com.galvivo.module.player.entity.ParseVideoBean;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Resolves an episode (source, path) to a playable url through api videoUsableUrl; a downloaded
 * copy (no source, a local path) plays as it is. Callbacks come on a worker thread.
 */
public class VideoParser {

    public interface OnParseListCallback {
        /** One result per video, in order. */
        void onParsed(ArrayList<ParseVideoBean> list);
    }

    public static void parse(String source, String path, OnParseVideoCallback callback) {
        // The local case needs an empty source, a non-empty path and no host, as with
        // "/sdcard/a.mp4"; in that case the callback runs at once on the calling thread, not on a
        // worker.
        if (TextUtils.isEmpty(source) && !TextUtils.isEmpty(path) && Uri.parse(path).getHost() == null) {
            callback.onSuccess(local(path));
            return;
        }
        // There is no observeOn, so onSuccess and onFailed run on an io thread, and the owner-less
        // listener never drops the result.
        request(source, path).subscribeOn(Schedulers.io()).subscribe(new OnHttpStateListener<ParseVideoBean>() {
            @Override
            public void onSuccess(ParseVideoBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public boolean onFailure(Throwable e) {
                // The listener also routes any exception thrown by callback.onSuccess here, so a
                // callback that throws is then told onFailed as well.
                callback.onFailed();
                return super.onFailure(e);
            }
        });
    }

    /** Resolves the videos one by one; one that fails keeps its own path as url. */
    public static void parse(List<DramaVideosBean> videos, OnParseListCallback callback) {
        // The whole list runs in one pool task, and each blockingFirst waits for its reply before
        // the next video is requested.
        ThreadPools.getInstance().execute(() -> {
            ArrayList<ParseVideoBean> list = new ArrayList<>();
            for (DramaVideosBean video : videos) {
                try {
                    list.add(request(video.getSource(), video.getPath()).blockingFirst());
                } catch (Exception e) {
                    // Any exception, including the BaseException for a reply the server rejects,
                    // falls back to the raw path, so the result list always has one entry per
                    // video, in the same order.
                    list.add(local(video.getPath()));
                }
            }
            // The callback runs on the pool thread.
            callback.onParsed(list);
        });
    }

    private static Flowable<ParseVideoBean> request(String source, String path) {
        Map<String, String> params = new HashMap<>();
        // A null source or path is put into the map as it is.
        params.put("source", source);
        params.put("path", path);
        return BaseApiService.getInstance().getData("/api/ex/v3/security/videoUsableUrl", null, params).map(json -> {
            BaseResult<ParseVideoBean> result = GsonHelper.getInstance().fromJson(json,
                    new TypeToken<BaseResult<ParseVideoBean>>() {
                    }.getType());
            // Any of three cases rejects the reply: a code other than 200, no data, or an empty
            // url. The exception carries the server's message and reaches subscribers as an error.
            if (result.getCode() != 200 || result.getData() == null || TextUtils.isEmpty(result.getData().getUrl())) {
                throw new BaseException(result.getMessage());
            }
            // The requested path is kept on the result so that callers can match it back to its
            // episode.
            result.getData().originalPath = path;
            return result.getData();
        });
    }

    private static ParseVideoBean local(String path) {
        ParseVideoBean bean = new ParseVideoBean();
        // The raw path serves as both the play url and originalPath.
        bean.setUrl(path);
        bean.originalPath = path;
        return bean;
    }
}

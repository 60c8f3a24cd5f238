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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Resolves an episode (its source key and path) to a playable url through the server:
 * GET /api/ex/v3/security/videoUsableUrl?source=&lt;source&gt;&amp;path=&lt;path&gt;, answered
 * {"code": 200, "data": {"url", "headers", "aspectRatio", "mirrorMode"}}.
 * A downloaded copy (no source, a local path) plays as it is. Callbacks come on a worker thread.
 */
public class VideoParser {
    public static final String USABLE_URL_PATH = "/api/ex/v3/security/videoUsableUrl";

    public interface OnParseListCallback {
        /**
         * One result per video, in the order given.
         */
        void onParsed(ArrayList<ParseVideoBean> list);
    }

    public static void parse(String source, String path, OnParseVideoCallback callback) {
        if (TextUtils.isEmpty(source) && isLocal(path)) {
            callback.onSuccess(local(path));
            return;
        }
        request(source, path).subscribeOn(Schedulers.io()).subscribe(new OnHttpStateListener<ParseVideoBean>() {
            @Override
            public void onSuccess(ParseVideoBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public boolean onFailure(Throwable e) {
                super.onFailure(e);
                callback.onFailed();
                return true;
            }
        });
    }

    /**
     * Resolves the videos one after another off the main thread. A video that cannot be
     * resolved keeps its own path as url, so the results stay paired with the videos.
     */
    public static void parse(List<DramaVideosBean> videos, OnParseListCallback callback) {
        ThreadPools.getInstance().execute(() -> {
            ArrayList<ParseVideoBean> list = new ArrayList<>();
            for (DramaVideosBean video : videos) {
                ParseVideoBean bean;
                try {
                    bean = request(video.getSource(), video.getPath()).blockingFirst();
                } catch (Exception e) {
                    bean = local(video.getPath());
                }
                list.add(bean);
            }
            callback.onParsed(list);
        });
    }

    private static Flowable<ParseVideoBean> request(String source, String path) {
        Map<String, String> params = new HashMap<>();
        params.put("source", source == null ? "" : source);
        params.put("path", path == null ? "" : path);
        Type type = new TypeToken<BaseResult<ParseVideoBean>>() {
        }.getType();
        return BaseApiService.getInstance().getData(USABLE_URL_PATH, null, params).map(json -> {
            BaseResult<ParseVideoBean> result = GsonHelper.getInstance().fromJson(json, type);
            if (result == null || result.getCode() != 200 || result.getData() == null
                    || TextUtils.isEmpty(result.getData().getUrl())) {
                throw new BaseException(result != null && result.getMessage() != null ? result.getMessage() : "no playable url");
            }
            ParseVideoBean bean = result.getData();
            bean.originalPath = path;
            return bean;
        });
    }

    private static boolean isLocal(String path) {
        if (TextUtils.isEmpty(path)) return false;
        String scheme = Uri.parse(path).getScheme();
        return scheme == null || "file".equals(scheme);
    }

    private static ParseVideoBean local(String path) {
        ParseVideoBean bean = new ParseVideoBean();
        bean.setUrl(path);
        bean.originalPath = path;
        return bean;
    }
}

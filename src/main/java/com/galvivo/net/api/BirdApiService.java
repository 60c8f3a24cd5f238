/*
 * Fetches a drama's detail. It builds the id and optional format parameters, takes a cache time
 * from PageCacheConfigManager, and parses the text into BaseResult<DramaBean> without checking its
 * code, which the caller must still unwrap.
 */
package com.galvivo.net.api;

import com.galvivo.net.BaseApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.PageCacheConfigManager;
import com.galvivo.utils.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Flowable;

public class BirdApiService {
    private static final BirdApiService INSTANCE = new BirdApiService();

    public static BirdApiService getInstance() {
        return INSTANCE;
    }

    public Flowable<BaseResult<DramaBean>> getDramaDetail(String id, String format) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        if (format != null) {
            params.put("format", format);
        }
        PageCacheConfigManager cache = PageCacheConfigManager.INSTANCE;
        // While the detail clear flag is set, 0 is passed whatever detail cache time is
        // configured.
        long cacheTime = cache.isDetailClearFlag() ? 0L : cache.getDetailCacheTime();
        // The anonymous TypeToken keeps the generic argument, so Gson builds a DramaBean for data
        // instead of a map.
        Type type = new TypeToken<BaseResult<DramaBean>>() {
        }.getType();
        return BaseApiService.getInstance()
                .getData("api/v3/drama/detail", PageCacheConfigManager.buildCacheHeaders(cacheTime), params)
                .map(json -> GsonHelper.getInstance().<BaseResult<DramaBean>>fromJson(json, type));
    }
}

/*
 * Turns the remote cache and clear-cache settings from GlobalConfig into per-page state for the
 * home, rank, search and related-video lists, each with a cache lifetime and a clear flag.
 * loadCacheConfig resets all eight fields and then fills lifetimes and flags, which the getters
 * expose. buildCacheHeaders turns a lifetime into a Cache-Control header, depending on
 * connectivity.
 */
package com.galvivo.utils

import android.util.Log

import com.galvivo.global.GlobalConfig
import com.galvivo.net.data.PageCacheConfig
import com.galvivo.net.data.PageClearCacheConfig
import com.galvivo.utils.net.NetworkUtils

import kotlin.jvm.JvmStatic

import okhttp3.CacheControl

object PageCacheConfigManager {

    /**
     * Lifetimes stay 0 for pages not listed in the cache config; clear flags start false and only
     * applyClearConfig sets them.
     */
    private var homeCacheClearFlag = false
    private var homeCacheTime = 0L
    private var rankCacheClearFlag = false
    private var rankCacheTime = 0L
    private var searchCacheClearFlag = false
    private var searchCacheTime = 0L
    private var detailVideoListCacheClearFlag = false
    private var detailVideoListCacheTime = 0L

    private fun reset(){
        homeCacheClearFlag = false
        homeCacheTime = 0L
        rankCacheClearFlag = false
        rankCacheTime = 0L
        searchCacheClearFlag = false
        searchCacheTime = 0L
        detailVideoListCacheClearFlag = false
        detailVideoListCacheTime = 0L
    }

    fun isDetailClearFlag(): Boolean = detailVideoListCacheClearFlag

    fun getDetailCacheTime(): Long = detailVideoListCacheTime

    fun isHomeClearFlag(): Boolean = homeCacheClearFlag

    fun getHomeCacheTime(): Long = homeCacheTime

    fun isRankClearFlag(): Boolean = rankCacheClearFlag

    fun getRankCacheTime(): Long = rankCacheTime

    fun isSearchClearFlag(): Boolean = searchCacheClearFlag

    fun getSearchCacheTime(): Long = searchCacheTime

    fun loadCacheConfig() {
        // 每次调用都重置
        reset()
        // When the config is absent or disabled, every field keeps its reset value.
        val cacheConfig: PageCacheConfig? = GlobalConfig.getInstance().getObject("config.system.cache", PageCacheConfig::class.java, null)
        if (cacheConfig != null && cacheConfig.isEnabled) {
            val cacheTime = cacheConfig.cacheTime
            // Returning here skips the clear config as well, so with a zero lifetime every clear
            // flag stays false.
            if(cacheTime == 0L) return
            // Each listed key gives its page the same lifetime; items index and search with
            // cacheTime 300 set homeCacheTime and searchCacheTime to 300 and leave rank and detail
            // at 0.
            if (cacheConfig.cacheItem.contains("index")) {
                homeCacheTime = cacheTime
            }
            if (cacheConfig.cacheItem.contains("rankList")) {
                rankCacheTime = cacheTime
            }
            if (cacheConfig.cacheItem.contains("search")) {
                searchCacheTime = cacheTime
            }
            if (cacheConfig.cacheItem.contains("relateViedo")) {
                detailVideoListCacheTime = cacheTime
            }
            val clearConfig: PageClearCacheConfig? = GlobalConfig.getInstance().getObject("config.system.clearCache",PageClearCacheConfig::class.java, null)
            Log.d("PageCacheConfigManager","开启了清缓存 。。。= " + (clearConfig?.isEnabled == true) + " cacheTime=" + cacheTime)
            // Flags are applied after the lifetimes are set, so the logs in applyClearConfig show
            // final values.
            applyClearConfig(clearConfig)
        }
    }

    /**
     * 应用清理配置
     */
    fun applyClearConfig(clearConfig: PageClearCacheConfig?) {
        // 根据清缓存部分配置设置标识
        if (clearConfig != null && clearConfig.isEnabled) {
            // Flags are only ever set to true here; calling this public method without
            // loadCacheConfig first adds to the flags already set instead of replacing them.
            if (clearConfig.cacheItem.contains("index")) {
                homeCacheClearFlag = true
            }
            if (clearConfig.cacheItem.contains("rankList")) {
                rankCacheClearFlag = true
            }
            if (clearConfig.cacheItem.contains("search")) {
                searchCacheClearFlag = true
            }
            if (clearConfig.cacheItem.contains("relateViedo")) {
                detailVideoListCacheClearFlag = true
            }
        }

        Log.d("PageCacheConfigManager", "homeCacheClearFlag=$homeCacheClearFlag homeCacheTime=$homeCacheTime")
        Log.d("PageCacheConfigManager","rankCacheClearFlag=$rankCacheClearFlag rankCacheTime=$rankCacheTime")
        Log.d("PageCacheConfigManager", "searchCacheClearFlag=$searchCacheClearFlag searchCacheTime=$searchCacheTime")
        Log.d("PageCacheConfigManager", "detailVideoListCacheClearFlag=$detailVideoListCacheClearFlag detailVideoListCacheTime=$detailVideoListCacheTime")
    }

    /**
     * 构建缓存 Header
     * @param cacheTimeSec 需要缓存的秒数，不大于 0 时强制走网络
     */
    @JvmStatic
    fun buildCacheHeaders(cacheTimeSec: Long):Map<String,String>{
        val headers = HashMap<String, String>()
        // Online, a positive lifetime becomes max-age in seconds (600 gives max-age=600), and zero
        // or less yields FORCE_NETWORK's header text; offline the header is max-age=86400 whatever
        // cacheTimeSec is.
        if(NetworkUtils.isConnected(GlobalApp.getContext())){
            // 有网 => 使用配置的缓存时间
            if (cacheTimeSec > 0) {
                headers["Cache-Control"] = "max-age=$cacheTimeSec"
            } else {
                // 缓存时间不大于 0，强制走网络
                headers["Cache-Control"] = CacheControl.FORCE_NETWORK.toString()
            }
        }else {
            // 无网 => 使用一天内的缓存
            headers["Cache-Control"] = "max-age=${24 * 3600}"
        }
        // Each call returns a new map holding exactly one Cache-Control entry.
        return headers
    }
}

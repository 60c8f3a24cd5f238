/*
 * Turns app actions into analytics events: each method packs its arguments into a string map and
 * passes it, with a fixed event name, to Statistics.getInstance().onEvent. Most methods swallow
 * any Exception so that reporting cannot break the caller. trackPlaySourceError, trackPlay,
 * trackSearch, trackSubs and trackHomeClick have no try block, so a failure in them reaches the
 * caller. No state is kept between calls.
 */
package com.galvivo.utils

import com.galvivo.net.data.DramaVideosBean
import com.galvivo.statistic.Statistics
import java.util.HashMap

object StatisticsHelper {


    /**
     * 上报通用API事件
     * @param code 业务码
     * @param url 请求地址
     */
    fun trackApiEvent(code: Int, url: String) {

        try {
            val params = HashMap<String, String>()
            // The code is part of the key, so each business code gets its own key under api_event;
            // for example, code 500 with url "api/x" sends {"business-500": "api/x"}.
            params["business-$code"] = url
            Statistics.getInstance().onEvent("api_event", params)
        } catch (ignore: Exception) {
        }

    }

    /**
     * 上报code码请求
     * @param code code码
     * @param url 请求地址
     */
    fun trackCodeApi(code: Int, url: String) {

        try {
            val params = HashMap<String, String>()
            // Uses the same api_event name as trackApiEvent; only the "code-" prefix, as in
            // "code-404", tells the two apart.
            params["code-$code"] = url
            Statistics.getInstance().onEvent("api_event", params)
        } catch (ignore: Exception) {
        }
    }


    /**
     * 上报播放源错误事件
     * @param currVideosBean 当前播放源
     **/
    fun trackPlaySourceError(currVideosBean: DramaVideosBean) {
        // Not wrapped in try, so an exception from building the map or from Statistics reaches the
        // caller.
        val params = HashMap<String, String>()
        params["error_source"] = currVideosBean.sourceCn
        params["error_title"] = currVideosBean.title
        Statistics.getInstance().onEvent("play_source_event", params)
    }

    /**
     * 上报播放事件
     * @param type  播放类型
     * @param name 名称
     **/
    fun trackPlay(type: String, name: String) {
        val params = HashMap<String, String>()
        params["type"] = type
        params["name"] = name
        Statistics.getInstance().onEvent("play_event", params)
    }

    /**
     * 上报搜索事件
     * @param keyword 搜索词
     */
    fun trackSearch(keyword: String) {

        val params = HashMap<String, String>()
        params["keyword"] = keyword
        Statistics.getInstance().onEvent("search_event", params)
    }

    /**
     * 上报分享事件
     * @param type  分享类型
     * @param shareWay 分享方式
     **/
    fun trackShare(type: String, shareWay: String) {
        try {
            val params = HashMap<String, String>()
            params["type"] = type
            params["share_way"] = shareWay
            Statistics.getInstance().onEvent("share_event", params)
        } catch (ignore: Exception) {
        }
    }

    /**
     * 上报投屏事件
     * @param type  类型
     * @param name 名称
     **/
    fun trackCast(type: String, name: String) {
        try {
            val params = HashMap<String, String>()
            params["type"] = type
            params["name"] = name
            Statistics.getInstance().onEvent("cast_event", params)
        } catch (ignore: Exception) {
        }
    }

    /**
     * 上报标签点击事件
     * @param name   标签名称
     **/
    fun trackTab(name: String) {
        try {
            val params = HashMap<String, String>()
            params["tab_name"] = name
            Statistics.getInstance().onEvent("tab_event", params)
        } catch (ignore: Exception) {
        }
    }

    /**
     * 上报订阅事件
     * @param name   名称
     **/
    fun trackSubs(name: String) {
        val params = HashMap<String, String>()
        params["name"] = name
        Statistics.getInstance().onEvent("subs_event", params)
    }

    /**
     * 上报首页点击事件
     * @param name 点击项名称
     */
    fun trackHomeClick(name: String) {
        val params = HashMap<String, String>()
        params["page_click"] = name
        Statistics.getInstance().onEvent("home_event", params)
    }


    /**
     * 上报应用下载跳转
     * @param type 类型
     * @param name 名称
     */
    fun trackDownload(type: String, name: String) {

        try {
            val params = HashMap<String, String>()
            params["type"] = type
            params["name"] = name
            Statistics.getInstance().onEvent("download_event", params)
        } catch (ignore: Exception) {
        }
    }

    /**
     * 上报闪屏事件
     * @param type 类型
     */
    fun trackSplash(type: String) {

        try {
            val params = HashMap<String, String>()
            params["type"] = type
            Statistics.getInstance().onEvent("splash_event", params)
        } catch (ignore: Exception) {
        }
    }

    /**
     * 上报反馈信息事件
     *
     * @param data 反馈信息
     */
    fun trackFeedback(data: Map<String, Any?>) {

        try {
            // Each value is converted with toString, and a null value stays a null entry, which is
            // why this map allows nullable values unlike the other methods; keys pass through
            // unchanged.
            val params = HashMap<String, String?>()
            data.forEach {
                params[it.key] = it.value?.toString()
            }
            Statistics.getInstance().onEvent("feedback", params)
        } catch (ignore: Exception) {
        }
    }

}

/*
 * Loads the home category list from a local MMKV cache and from the network, keeps the newest
 * result in memory, and notifies listeners through a HomeTagDataLoadEvent on EventBus.
 * preloadCateList starts both loads: the cache read and the response handling run on ThreadPools,
 * and the request runs on RxTransformer's schedulers. Those threads share the flags responded and
 * needEvent. responded stops a late cache read from replacing a network body. needEvent is set by
 * queryCateList when a caller found nothing, and it decides whether a later cache or network
 * result posts the event. parseCateList drops disabled categories before a network list is stored
 * and cached.
 */
package com.galvivo.utils

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import com.galvivo.event.HomeTagDataLoadEvent
import com.galvivo.net.BaseApiService
import com.galvivo.net.RxTransformer
import com.galvivo.net.data.BaseResp
import com.galvivo.net.data.ConfigCateList
import com.galvivo.utils.global.MMKVTools
import com.galvivo.utils.thread.ThreadPools
import com.galvivo.utils.utils.CollectionUtil
import org.greenrobot.eventbus.EventBus
import org.reactivestreams.Subscription

@SuppressLint("StaticFieldLeak")
object PreloadManager {

    /**
     * Set false at the start of each preload and true once a non-empty network body has been
     * handed to the pool; the cache path checks it before writing cateList or posting.
     */
    private var responded = false
    /**
     * Only queryCateList assigns it, and only while no list and no response exist; while it is
     * true, cache and network completions post the event.
     */
    private var needEvent = false
    /**
     * Three states: null means the home clear flag has not been read since start or since
     * clearCache, true means the next request must skip the cache, and false means the configured
     * cache time applies.
     */
    private var cacheFlag: Boolean? = null

    private var cateResp: BaseResp? = null

    private var cateList: ConfigCateList? = null

    /**
     * fromCache adds a parallel read of the stored list. forceRefresh both bypasses the HTTP cache
     * and makes the network handler post the event without waiting for a caller to ask.
     */
    fun preloadCateList(fromCache: Boolean, forceRefresh: Boolean) {
        responded = false
        if (fromCache) {
            ThreadPools.getInstance().execute {
                loadCateListFromCache()
            }
        }
        if (cacheFlag == null) { // first time
            cacheFlag = PageCacheConfigManager.isHomeClearFlag()
        }
        // Example: on the first call, isHomeClearFlag() returning true gives 0, so
        // buildCacheHeaders asks for no cached response; every later call sees cacheFlag false and
        // uses getHomeCacheTime() unless forceRefresh is true.
        val cacheControl = if (cacheFlag == true || forceRefresh) { // no cache
            0L
        } else { // cache allowed
            PageCacheConfigManager.getHomeCacheTime()
        }
        // Cleared right after use so the clear flag affects only the first request after start or
        // after clearCache.
        cacheFlag = false

        val params: MutableMap<String, String> = HashMap()
        BaseApiService.getInstance()
            .getData(
                "api/ex/v3/security/tag/list",
                PageCacheConfigManager.buildCacheHeaders(cacheControl), params
            )
            .compose(RxTransformer.applySchedulers<String>())
            .subscribe(object : OnHttpStateListener<String>() {

                override fun onSubscribe(subscription: Subscription) {
                    super.onSubscribe(subscription)
                }

                // An empty or null body leaves responded false, so a cache read still in progress
                // may fill cateList and post the event. responded is set on this thread after the
                // handoff, while the parse runs on the pool.
                override fun onSuccess(t: String?) {
                    if (!TextUtils.isEmpty(t)) {
                        ThreadPools.getInstance().execute {
                            handleCateResponse(t!!, forceRefresh)
                        }
                        responded = true
                    }
                }

                // The event is posted only for a caller still waiting on an empty list, so it can
                // show its error state; the base class result is returned unchanged.
                override fun onFailure(throwable: Throwable?): Boolean {
                    if (isNeedEvent()) {
                        val list = cateList
                        if (list == null || list.isEmpty()) {
                            Log.d("PreloadManager", "send event show error from net")
                            EventBus.getDefault().post(HomeTagDataLoadEvent())
                        }
                    }
                    return super.onFailure(throwable)
                }

                private fun handleCateResponse(t: String, sendEventNow: Boolean) {
                    val resp = BaseResp(t)
                    // Stored even for a failed response so decodeCateResp can replay its status
                    // through the security tip check.
                    cateResp = resp
                    if (resp.isSuccess()) {
                        var parsed: ConfigCateList? = null
                        try {
                            // A parse failure leaves parsed null, and parseCateList turns null into
                            // an empty list, so cateList is never null after a successful
                            // response.
                            parsed = resp.getData(ConfigCateList::class.java, true)
                        } catch (throwable: Throwable) {
                            Log.d("PreloadManager", "error load home data from net")
                        }
                        val list = parseCateList(parsed)
                        cateList = list
                        Log.d(
                            "PreloadManager",
                            "finish load home data from net，needEvent=" + isNeedEvent()
                        )
                        // sendEventNow carries forceRefresh, so a forced refresh always notifies,
                        // even when no caller asked.
                        if (sendEventNow || isNeedEvent()) {
                            Log.d("PreloadManager", "send event refresh home data from net")
                            EventBus.getDefault().post(HomeTagDataLoadEvent())
                        }
                        // Written under the same key that loadCateListFromCache reads, so the next
                        // cache load returns this filtered list.
                        MMKVTools.getInstance().putObject(list, "config.cate.tags")
                    } else {
                        Log.d("PreloadManager", "error load home data from net")
                        if (sendEventNow || isNeedEvent()) {
                            EventBus.getDefault().post(HomeTagDataLoadEvent())
                        }
                        // Only status 40003 leads to a dialog; other statuses pass through
                        // showSecurityErrorTip without effect.
                        ResponseDecodeManager.showSecurityErrorTip(resp.getStatus())
                    }
                }
            })
    }

    /**
     * Runs on a pool thread. The event is posted only if a caller is waiting, the list is
     * non-empty and no network body arrived in the meantime.
     */
    private fun loadCateListFromCache() {
        val cached = MMKVTools.getInstance().getObject(
            ConfigCateList::class.java,
            "config.cate.tags"
        )
        // A network body already handed off is newer than the cache, so it is not overwritten.
        if (!responded) cateList = cached
        Log.d("PreloadManager", "finish load home data from cache，needEvent=" + isNeedEvent())
        if (isNeedEvent() && cateList != null && !cateList!!.isEmpty()) {
            if (!responded) {
                Log.d("PreloadManager", "send event refresh home data from cache")
                EventBus.getDefault().post(HomeTagDataLoadEvent())
            }
        }
    }


    /**
     * Hands the current list, and whether the network has answered, to result right away; the Int
     * that result returns is ignored. If the list is still empty and nothing has answered,
     * needEvent is stored so the pending load posts HomeTagDataLoadEvent when it finishes.
     */
    fun queryCateList(
        needEvent: Boolean,
        result: (ConfigCateList?, Boolean) -> Int
    ) {
        Log.d("PreloadManager", "get cate list: cateList size=${cateList?.size ?: 0}")
        if ((cateList == null || cateList!!.isEmpty()) && !responded) {
            this.needEvent = needEvent
        }
        result.invoke(cateList, responded)
    }

    /**
     * Removes disabled items from input in place, so the caller's list object changes too. Never
     * returns null: a null input, or one whose items were all disabled, yields a new empty
     * ConfigCateList. Example: three items with one disabled returns the same list object holding
     * two.
     */
    fun parseCateList(
        input: ConfigCateList?
    ): ConfigCateList? {
        val result = ConfigCateList()
        val timeMillis = System.currentTimeMillis()
        Log.d("PreloadManager", "parseCateList--------1")
        Log.d(
            "PreloadManager",
            "parseCateList--------2 t=" + (System.currentTimeMillis() - timeMillis)
        )
        // drop disabled categories
        input?.iterator()?.let {
            while (it.hasNext()) {
                val item = it.next()
                if (!item.enable()) {
                    it.remove()
                }
            }
        }
        val output = if (input == null || CollectionUtil.isEmpty(input)) result else input
        Log.d(
            "PreloadManager",
            "parseCateList--------3 t=" + (System.currentTimeMillis() - timeMillis)
        )
        return output
    }

    /**
     * Resetting cacheFlag makes the next preload read the home clear flag again. The list is
     * emptied in place rather than dropped, so a list already obtained from getCateList is emptied
     * as well.
     */
    fun clearCache() {
        cacheFlag = null
        cateList?.clear()
    }

    fun getCateList(): ConfigCateList? {
        return cateList
    }

    fun isNeedEvent(): Boolean {
        return needEvent
    }

    /**
     * Does nothing until a network response has been stored; afterwards only a stored status of
     * 40003 can raise the dialog.
     */
    fun decodeCateResp() {
        cateResp?.let {
            ResponseDecodeManager.showSecurityErrorTip(it.getStatus())
        }
    }

}

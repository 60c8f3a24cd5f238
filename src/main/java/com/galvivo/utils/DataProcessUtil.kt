/*
 * Helpers that read or swap the category bean carried in a PagerTag, and that resolve which drama
 * and episode to open. loadDrama starts from PlayerDetailManager's bean and prefers the one saved
 * as JSON in the local VideoRecord. It then picks the recorded episode, falls back to the first
 * video, and reports everything through the callback.
 */
package com.galvivo.utils

import com.galvivo.db.VideoRecord
import com.galvivo.db.service.VideoRecordService
import com.galvivo.module.home.HomePageData
import com.galvivo.module.player.PlayerDetailManager
import com.galvivo.net.data.ConfigCateList
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.utils.GsonHelper
import com.galvivo.views.fragment.PagerTag

/**
 * 数据处理的工具类
 */
object DataProcessUtil {

    /**
     * Returns the CateBean only when the tag's obj is HomePageData whose data is a CateBean; a
     * null tag or any other type gives null.
     */
    @JvmStatic
    fun getCateBean(tag: PagerTag?): ConfigCateList.CateBean? {
        val data = tag?.obj
        if(data is HomePageData){
            val bean = data.data
            if(bean is ConfigCateList.CateBean){
                return bean
            }else{
                return null
            }
        }else{
            return null
        }
    }

    /**
     * Replaces the bean only when the slot already holds a CateBean and returns the same tag,
     * changed in place; otherwise nothing changes and null is returned, so callers can tell
     * whether the swap happened.
     */
    @JvmStatic
    fun setCateBean(tag: PagerTag?, bean: ConfigCateList.CateBean): PagerTag? {
        val data = tag?.obj
        if(data is HomePageData){
            val current = data.data
            if(current is ConfigCateList.CateBean){
                data.data = bean
                return tag
            }else{
                return null
            }
        }else{
            return null
        }
    }

    /**
     * 视频加载
     */
    @JvmStatic
    fun loadDrama(id: Int, loadFinished: (DramaBean?, DramaVideosBean?, Boolean) -> Unit) {
        var dramaBean: DramaBean? = PlayerDetailManager.getInstance().getDramaBean(id)
        val saveBean: VideoRecord? = VideoRecordService.getRecord(id)
        if(saveBean != null){
            try {
                // A record's stored JSON takes the place of the manager's bean; if parsing throws,
                // the error is printed and the earlier bean is kept.
                dramaBean = GsonHelper.getInstance().fromJson<DramaBean>(saveBean.getDramaJson(), DramaBean::class.java)
            }catch (ex: Exception){
                ex.printStackTrace()
            }
        }
        // Called before videoSourceData is read below.
        dramaBean?.parseVideoSource()
        var dramaVideosBean: DramaVideosBean? = null
        if(dramaBean != null){
            if(saveBean != null){
                val adapterName = saveBean.getSourceName()
                val episode = saveBean.getEpisode()
                val videoSourceData = dramaBean.videoSourceData
                // With sources present, the first source whose name matches the record and that
                // holds the recorded episode wins; a same-named source without that episode is
                // skipped.
                if (videoSourceData != null) {
                    // 在同名的播放源中查找记录的剧集
                    for (source in videoSourceData) {
                        if (source != null && source.sourceName == adapterName) {
                            val found = source
                                .videoList
                                ?.firstOrNull {
                                    it.episode == episode
                                }
                            if (found != null) {
                                dramaVideosBean = found
                                break
                            }
                        }
                    }
                }else{
                    // Without sources, the flat video list is searched by episode and sourceCn
                    // together.
                    dramaVideosBean = dramaBean
                        .videos
                        .firstOrNull {
                            it.episode == episode && it.sourceCn == adapterName
                        }
                }
            }
            // 未找到时取第一集
            if (dramaVideosBean == null) {
                // Also reached when there is no record, so a drama with no history opens at its
                // first video, or gets null if the list is empty.
                dramaVideosBean = dramaBean
                    .videos
                    .firstOrNull()
            }
        }
        // True whenever a record exists, even when its episode was not found and the first video
        // was chosen.
        val isBind = saveBean != null
        loadFinished.invoke(dramaBean, dramaVideosBean, isBind)
    }
}

/*
 * Bottom-styled, full-window dialog that lists a drama's episodes and hands the tapped episode to
 * a listener. The companion show stores the drama and the current episode, which also retitles the
 * header. It then loads the list and shows the dialog. The embedded list runs in local mode: its
 * cards come from BirdFormatUtils.getVideoList over the two stored beans, with refresh, load-more
 * and the empty view turned off.
 */
package com.galvivo.views

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adapter.core.ICardItemLogic
import com.galvivo.adapter.core.ICardItemView
import com.galvivo.base.BaseListHelper
import com.galvivo.base.BaseListLayout
import com.galvivo.bird.R
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.BirdFormatUtils
import com.galvivo.views.widgets.MaxHeightLayout

class DialogDownloadSelector(context: Context):Dialog(context,com.galvivo.adv.R.style.BottomStyle) {

    private val rootView:View
    /**
     * loadLocalData reads this, so it must be assigned before reloadList runs, as show does;
     * otherwise the lateinit access throws.
     */
    private lateinit var dramaBean:DramaBean
    private var dramaVideos: DramaVideosBean? = null
        set(value) {
            field = value
            // The setter keeps the header in step with the current episode; a null value makes the
            // template print "null" as the number.
            findViewById<TextView>(R.id.tv_title)?.text = "下载第${value?.episode}集"
        }
    private val listLayout = object : BaseListLayout(context){
        override fun getCardFactory(): ICardItemFactory<*, out ICardItemView<*>> =
            CardFactoryImpl.getInstance()

        // No URL is needed because getRequestType selects local loading.
        override fun getRequestUrl(): String? = null

        override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context)

        override fun isEmptyViewEnabled() = false

        override fun initEmptyView() {

        }

        override fun isLoadMoreEnabled() = false

        override fun isRefreshEnabled() = false

        override fun getRequestType(): BaseListHelper.RequestType  = BaseListHelper.RequestType.REQUEST_LOCAL

        // Each episode of the drama becomes a card of type 56
        override fun loadLocalData(page: String?) =
            BirdFormatUtils.getVideoList(dramaBean,dramaVideos)?.map {
                CardItemData(56,it)
            }?.toList()

        override fun onCardItemClick(cardType: Int, item: Any?, view: AbsCardItemView<out ICardItemView<*>,out ICardItemLogic<*>>?) {
            super.onCardItemClick(cardType, item, view)
            // The nullable cast lets a null item through to the listener; while no listener is
            // set, a tap does nothing beyond the base handling.
            itemClickListener?.onItemClick(this@DialogDownloadSelector,item as DramaVideosBean?)
        }
    }

    companion object {

        @JvmStatic
        fun show(context: Context,dramaBean: DramaBean, dramaVideosBean: DramaVideosBean, listener: OnItemClickListener) {
            val selector = DialogDownloadSelector(context)
            selector.dramaBean = dramaBean
            selector.dramaVideos = dramaVideosBean
            // Loading before show means the cards are ready when the dialog appears; it needs both
            // beans assigned just above.
            selector.reloadList()
            selector.itemClickListener = listener
            selector.show()
        }
    }

    init {
        val layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download_selector, null)
        setContentView(layout)
        findViewById<MaxHeightLayout>(R.id.layout_root)?.addView(listLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        rootView = layout
        // Filling the whole window lets the root view, and its dismissing click handler, span the
        // screen.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rootView.setOnClickListener { onRootClick(it) }
    }

    private fun onRootClick(it:View) {
        dismiss()
    }

    interface OnItemClickListener {
        fun onItemClick(selector: DialogDownloadSelector, dramaVideosBean: DramaVideosBean?)
    }

    private var itemClickListener:OnItemClickListener?= null


    private fun reloadList() {
        // Requests with a null page and true; if listHelper is null, nothing loads.
        listLayout.listHelper?.requestData(null,true)
    }

}

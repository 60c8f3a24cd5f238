/*
 * Builds a full-screen bottom dialog that lets the user pick episodes of one drama to download,
 * optionally filtered by source and sorted up or down. Each sort or source change shows a loading
 * state and rebuilds a season-to-episode tree on a background thread. That thread sends message
 * 1001 through the WorkHandler, which reloads the grid of episode cards built by buildCardItems.
 * Submitting collects the checked cards, caps them at five, parses them with VideoParser, and
 * queues each result with AriaDownloadHandler. Progress arrives as 1000 messages, and the dialog
 * finally opens the download list activity and closes itself.
 */
package com.galvivo.views

import android.app.Activity
import android.content.Context
import android.os.Message
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.base.BaseListDialog
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.feature.ads.MaxAdsManager
import com.galvivo.module.FragmentTaskCenter
import com.galvivo.module.download.aria.ActivityDownloadAria
import com.galvivo.module.player.entity.ParseVideoBean
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.utils.BirdFormatUtils
import com.galvivo.utils.VideoParser
import com.galvivo.utils.WorkHandler
import com.galvivo.utils.thread.UIHandlerUtils
import com.galvivo.views.popmenu.PopMenuAdapter
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.widgets.CommonToast
import com.galvivo.views.widgets.TextDrawableView

import java.util.TreeMap

/**
 *下载集数选择界面
 */
class DialogDownloadEpisodeSelector(context: Context) : BaseListDialog(context, R.style.BottomStyle), View.OnClickListener, WorkHandler.IWorkHandler {

    private var drama: DramaBean? = null//资源
    /**
     * Season key, then episode key, then every variant of that episode across sources; it is
     * rebuilt whole on each reload and read by buildCardItems.
     */
    private var videoTree: TreeMap<String, TreeMap<String, MutableList<DramaVideosBean>>>? = null
    private val defaultSource = "默认下载源"
    /**
     * Equal to defaultSource means no source filter: every variant is kept and downloaded copies
     * are preferred when choosing a card.
     */
    private var selectedSource = defaultSource
    private var ascending = true
    /**
     * Created lazily on first request with four columns and then reused.
     */
    private var layoutManager: GridLayoutManager? = null
    private var workHandler: WorkHandler? = null

    private var progressMsgView: TextView? = null
    /**
     * Source labels offered in the source menu; being a set, repeated sources across episodes
     * appear once, and the default label is always present.
     */
    private var sourceNames: MutableSet<String> = mutableSetOf(defaultSource)


    override fun getCardFactory(): ICardItemFactory<*, *> {
        return CardFactoryImpl.getInstance()
    }

    override fun getRequestUrl(): String {
        return "-"
    }

    override fun getPageSize(): Int {
        return 10000
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        if (layoutManager == null) {
            layoutManager = GridLayoutManager(context, 4)
        }
        return layoutManager!!
    }

    override fun isPullRefreshEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isAutoRefreshEnabled(): Boolean {
        return false
    }

    override fun handleMessage(msg: Message?) {
        // 1000 carries download progress as a Pair(added, total). 1001 means the episode tree was
        // rebuilt.
        if (msg?.what == 1000) {
            val pair = msg.obj as Pair<*, *>
            // pair.first counts the downloads added so far. The first of three shows "1/3".
            progressMsgView!!.text = String.format("加入下载列表  %d/%d", pair.first, pair.second)
        } else if (msg?.what == 1001) {
            //刷新当前界面列表
            listHelper.loadData(null, true)
            // Runs after the reload so the button reflects the check state of the rebuilt cards.
            updateSubmitButton()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_download_episode_selector
    }

    override fun initViews() {
        // The dialog window fills the screen in both directions.
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        workHandler = WorkHandler(this)
        progressMsgView = findViewById(R.id.tv_progress_msg)
        findViewById<RelativeLayout>(R.id.layout_root_content).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_sort).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_sort).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<Button>(R.id.btn_submit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_btn_all).setOnClickListener(this)
        findViewById<TextDrawableView>(R.id.tv_source).setOnClickListener(this)

        // The tree is built asynchronously, so the list is filled later by the 1001 message, not
        // by the lines that follow here.
        loadEpisodes()
        // updateHeader dereferences drama with !!, so setDrama must be called before this runs;
        // open does so before show.
        updateHeader()

        // Clearing the flag before toggling leaves every checkable card unchecked and the label
        // reading "全选".
        findViewById<View>(R.id.tv_btn_all).isSelected = false
        toggleSelectAll()
        updateSubmitButton()
    }

    override fun buildCardItems(page: String?): MutableList<CardItemData> {
        val items = mutableListOf<CardItemData>()
        // One tree is read throughout, even if a rebuild assigns a new one meanwhile.
        val tree = videoTree!!
        for (season in tree.keys) {
            val episodes = tree[season]
            for (episode in episodes!!.keys) {
                var item: DramaVideosBean? = null
                // With a specific source the tree holds only that source's variants, so the first
                // one is taken directly.
                if (selectedSource == defaultSource) {
                    //查找出有缓存  的汇总
                    val variants = episodes[episode]
                    val downloaded = variants?.filter { it.isHasDownload}?.toMutableList()
                    item = if (downloaded.isNullOrEmpty()) null else downloaded[0]
                    //如果所有源没有没有已缓存   的 默认取第一个汇总
                    if (item == null) {
                        item = episodes[episode]?.get(0)
                    }
                } else {
                    item = episodes[episode]?.get(0)
                }
                // Example: under the default source, an episode with variants [A not downloaded, B
                // downloaded] shows B, whose card is not checkable.
                val cardItemData = CardItemData(55, item)
                cardItemData.extra = drama
                items.add(cardItemData)
                // Only a found, not yet downloaded variant can be checked; a null item gives null
                // == false, so it stays uncheckable.
                cardItemData.setCheckable(item?.isHasDownload == false)
            }
        }
        return items
    }

    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.btn_sort || viewId == R.id.iv_sort) {
            this.ascending = !ascending
            loadEpisodes()
            updateHeader()
        } else if (viewId == R.id.iv_close || viewId == R.id.layout_root_content) {
            dismiss()
        } else if (viewId == R.id.btn_submit) {
            // The selected state opens the task center instead of submitting; updateSubmitButton
            // clears that state on every call.
            if (findViewById<Button>(R.id.btn_submit).isSelected) {
                //展示下载队列
                FragmentTaskCenter.start(context)
                return
            }
            submitSelectedDownloads()
        } else if (viewId == R.id.tv_btn_all) {
            //全选 - 全部不选
            findViewById<View>(R.id.tv_btn_all).isSelected = !findViewById<View>(R.id.tv_btn_all).isSelected
            toggleSelectAll()
        } else if (viewId == R.id.tv_source) {
            PopMenuManager.getInstance().show(v, 0, 8 * popupOffsetUnit, Gravity.BOTTOM, OnClickHandler(context),object : PopMenuAdapter<String>(){
                override fun onBindItem(itemView: View, data: String, position: Int) {
                    itemView.findViewById<TextView>(R.id.tv_name).text = data
                    // The divider is hidden under the last entry; if the data list is null, size
                    // falls back to 1, so position 0 hides it.
                    itemView.findViewById<View>(R.id.view_line).visibility = if (position == (getDataList()?.size ?: 1)-1) View.GONE else View.VISIBLE
                }

                override fun onCreateItemView(): View {
                    return LayoutInflater.from(context).inflate(R.layout.download_episode_menu_selector_layout_item,null)
                }

                override fun onItemClick(itemView: View, data: String, position: Int) {
                    // Choosing a source rebuilds the tree filtered to it and refreshes the header
                    // label.
                    selectedSource = data
                    loadEpisodes()
                    updateHeader()
                }
            }.apply {
                setDataList(sourceNames.toList())
            })
        }
    }

    /**
     * Runs on the worker thread started by loadEpisodes and touches no views; UI refresh happens
     * only through the 1001 message.
     */
    private fun buildEpisodeTree() {
        val dramaVideosBeans = BirdFormatUtils.getAllAvailableDownloadList(drama)
        //先构造来源  选择器
        dramaVideosBeans.forEach {
            if (!it.isHasDownload) {
                // Sources whose beans are all already downloaded never join the menu.
                sourceNames.add(it.sourceCn)
            }
        }
        // Example: with source X selected, only beans whose sourceCn is X are kept; with the
        // default label, all beans pass.
        videoTree = BirdFormatUtils.buildVideoTree(dramaVideosBeans.filter { it.sourceCn == selectedSource || selectedSource == defaultSource }, ascending)
        workHandler!!.sendEmptyMessage(1001)
    }

    private fun openDownloadList() {
        // Called through the UI handler after every parsed result has been queued.
        ActivityDownloadAria.start(context)
        dismiss()
    }

    private fun submitSelectedDownloads() {
        val downloadList = mutableListOf<DramaVideosBean>()
        listHelper.getItems().forEach { cardItemData ->
            if (cardItemData.isChecked()) {
                downloadList.add(cardItemData.getData() as DramaVideosBean)
            }
        }
        if (downloadList.isEmpty()) {
            //选中集数
            findViewById<StatefulLayout>(R.id.layout_state).showContent()
            CommonToast.showToast("您还未选择下载集数！")
            return
        }
        updateSubmitButton()
        // Example: six checked episodes are rejected with a toast and nothing is parsed; five go
        // through.
        if (downloadList.size > 5) {
            CommonToast.showToast("每次同时下载不能超过5个！")
            return
        }
        //开始解析并实现下载
        findViewById<StatefulLayout>(R.id.layout_state).showLoading()
        parseAndDownload(downloadList)
    }

    /**
     * 展示分集列表
     */
    private fun loadEpisodes() {
        // The loading state stays until the 1001 message reloads the list.
        findViewById<StatefulLayout>(R.id.layout_state).showLoading()
        Thread { buildEpisodeTree() }.start()
    }

    /**
     * 全选、全不选
     */
    private fun toggleSelectAll() {
        listHelper.getItems().forEach { cardItemData ->
            if (cardItemData.isCheckable()) {
                // Downloaded or missing variants are uncheckable and keep their state, so
                // select-all only affects episodes that can still be queued.
                cardItemData.setChecked(findViewById<View>(R.id.tv_btn_all).isSelected)
            }
        }
        findViewById<TextView>(R.id.tv_btn_all).text = if (findViewById<View>(R.id.tv_btn_all).isSelected) "全不选" else "全选"
        listHelper.getAdapter().notifyDataSetChanged()
        updateSubmitButton()
    }

    private fun updateHeader() {
        // Both sort controls share one state: "升序" with the up icon when ascending, "降序" with the
        // down icon otherwise.
        if (findViewById<TextView>(R.id.btn_sort) != null) findViewById<TextView>(R.id.btn_sort).text = if (ascending) "升序" else "降序"
        if (findViewById<ImageView>(R.id.iv_sort) != null) findViewById<ImageView>(R.id.iv_sort).setImageResource(if (ascending) R.mipmap.icon_sort_up else R.mipmap.icon_sort_down)
        findViewById<TextDrawableView>(R.id.tv_source).setText(selectedSource)
        findViewById<TextView>(R.id.tv_title).text = "下载《${drama!!.name}》"
    }

    /**
     * 开始下载
     */
    private fun parseAndDownload(downloadList: List<DramaVideosBean>) {
        if (context is Activity) MaxAdsManager.getInstance().showDownloadRewardAd(context as Activity)
        // Disabling the root stops an outside tap from dismissing the dialog while parsing and
        // queuing are under way.
        findViewById<RelativeLayout>(R.id.layout_root_content).setEnabled(false)
        //开始解析
        VideoParser.parse(downloadList) {
            // The callback receives the parse results for the whole batch.
            downloadParsedVideos(downloadList, it)
        }
    }

    /**
     * 下载解析结果中的视频
     */
    private fun downloadParsedVideos(downloadList: List<DramaVideosBean>, list: ArrayList<ParseVideoBean>) {
        // Results are matched to downloadList by position, so the nth parse result is named after
        // the nth selected episode.
        for (index in list.indices) {
            val result = list[index]

            AriaDownloadHandler.getInstance().startDownload(result.getUrl(), drama!!.name, BirdFormatUtils.getEpisodeTitle(drama, downloadList[index]), result.originalPath)

            val message = Message.obtain()
            message.what = 1000
            // Example: queuing the second of three gives Pair(2, 3), which handleMessage shows as
            // "2/3".
            message.obj = Pair(index + 1, downloadList.size)
            workHandler!!.sendMessage(message)
        }
        //加入完成跳转列表界面
        UIHandlerUtils.getInstance().post { openDownloadList() }
    }

    /**
     * Event type 1 is treated as a check-state change on a card, so the submit button is
     * recomputed.
     */
    override fun onCardEvent(eventType: Int, data: Any?, view: AbsCardItemView<*, *>?) {
        super.onCardEvent(eventType, data, view)
        if (eventType == 1) {
            updateSubmitButton()
        }
    }

    /**
     * Enables the button only while at least one card is checked.
     */
    private fun updateSubmitButton() {
        //按钮状态
        var hasSelect = false
        listHelper.getItems().forEach {
            if (it.isChecked()) {
                hasSelect = true
                // This ends only the current lambda call, not the loop; later items are still
                // visited, but hasSelect cannot go back to false.
                return@forEach
            }
        }
        if (!hasSelect) {
            findViewById<Button>(R.id.btn_submit).text = "请选择后下载"
            findViewById<Button>(R.id.btn_submit).isEnabled = false
            findViewById<Button>(R.id.btn_submit).isSelected = false
            return
        }
        findViewById<Button>(R.id.btn_submit).text = "加入下载"
        findViewById<Button>(R.id.btn_submit).isEnabled = true
        // The selected state is cleared in both branches, so a submit press always goes to
        // submitSelectedDownloads.
        findViewById<Button>(R.id.btn_submit).isSelected = false
    }

    fun setDrama(drama: DramaBean?) {
        this.drama = drama
    }

    companion object {
        @JvmStatic
        fun open(context: Context, drama: DramaBean?) {
            val selector = DialogDownloadEpisodeSelector(context)
            selector.setDrama(drama)
            selector.show()
        }
    }
}

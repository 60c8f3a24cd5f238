/*
 * Bottom-styled, full-window dialog that offers downloading either the current episode or a batch,
 * and reports the choice to a callback. The callback receives the dialog itself and a code: 0 or
 * 1. Use show so the callback is set before any button is tapped. The close icon only dismisses;
 * choosing an option leaves dismissal to the callback.
 */
package com.galvivo.views

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.galvivo.bird.R

class DialogDownloadTypeSelector(context: Context):Dialog(context,com.galvivo.adv.R.style.BottomStyle) {

    companion object {
        @JvmStatic
        fun show(context: Context, callback: (DialogDownloadTypeSelector, Int) -> Unit) {
            val selector = DialogDownloadTypeSelector(context)
            selector.callback = callback
            selector.show()
        }
    }

    /**
     * This is lateinit, so a button tap before assignment throws.
     */
    private lateinit var callback:( DialogDownloadTypeSelector, Int)->Unit
    init {
        val layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download_type_selector, null)
        setContentView(layout)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { onCloseClick(it) }
        findViewById<FrameLayout>(R.id.btn_current_download)?.setOnClickListener { onCurrentDownloadClick(it) }
        findViewById<FrameLayout>(R.id.btn_batch_download)?.setOnClickListener { onBatchDownloadClick(it) }
    }

    private fun onCurrentDownloadClick(v:View) {
        // Code 0 means the current-episode option.
        callback.invoke(this,0)
    }

    private fun onBatchDownloadClick(v:View) {
        // Code 1 means the batch option.
        callback.invoke(this,1)
    }

    private fun onCloseClick(v:View) {
        dismiss()
    }
}

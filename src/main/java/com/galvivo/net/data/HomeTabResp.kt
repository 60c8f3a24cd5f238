/*
 * Gson model of three optional HomeTabs read from the JSON keys index, rank and mine; absent keys
 * stay null.
 */
package com.galvivo.net.data

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class HomeTabResp : Serializable {
    @SerializedName("index")
    var index: HomeTabs? = null // 首页

    @SerializedName("rank")
    var rank: HomeTabs? = null // 排行

    @SerializedName("mine")
    var mine: HomeTabs? = null // 我的
}

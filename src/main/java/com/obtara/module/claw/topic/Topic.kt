/*
 * Holds one topic record as Gson maps it from JSON, each field bound by @SerializedName to the key
 * of the same name.
 */
package com.obtara.module.claw.topic

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor; when a key is missing,
 * the number and text fields stay null and tags stays an empty ArrayList.
 */
data class Topic(
        @SerializedName("association") val association: Int? = null,
        @SerializedName("backgroundColor") val backgroundColor: String? = null,
        @SerializedName("commentNum") val commentNum: Int? = null,
        @SerializedName("icon") val icon: String? = null,
        @SerializedName("momentNum") val momentNum: Int? = null,
        @SerializedName("notice") val notice: String? = null,
        @SerializedName("redirect") val redirect: String? = null,
        @SerializedName("status") val status: Int? = null,
        @SerializedName("tags") val tags: MutableList<String> = ArrayList(),
        @SerializedName("threadNum") val threadNum: Int? = null,
        @SerializedName("topic") val topic: String? = null,
        @SerializedName("topicid") val topicid: String? = null,
        @SerializedName("workNum") val workNum: Int? = null
)

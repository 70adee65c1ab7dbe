/*
 * Wraps a list of Topic records read by Gson, plus scroll offset and position that callers can
 * reassign.
 */
package com.obtara.module.claw.topic

import com.google.gson.annotations.SerializedName

/**
 * When keys are absent, topics defaults to an empty list and both scroll values to 0.
 */
data class TopicsResult(
        @SerializedName("lastTopic") val lastTopic: String? = null,
        @SerializedName("topics") val topics: MutableList<Topic> = mutableListOf(),
        @SerializedName("scrollOffset") var scrollOffset: Int = 0,
        @SerializedName("scrollPosition") var scrollPosition: Int = 0
)

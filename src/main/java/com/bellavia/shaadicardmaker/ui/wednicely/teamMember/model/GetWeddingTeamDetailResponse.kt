/*
 * Wraps a decoded reply that holds a success flag, a message and a list of Event entries.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only eventList may be null here.
 */
@Keep
data class GetWeddingTeamDetailResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("event_list") val eventList: List<Event>?,
)

/*
 * Gson-mapped details of one wedding project: function name, date, budget, the primary and
 * secondary names, and the event id that links it to other event requests.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.teamMember.createWeddingProject.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class WeddingTeamDetailResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String,

    @SerializedName("function_name")
    val functionName: String,

    @SerializedName("date")
    val date: String,

    @SerializedName("budget")
    val budget: Int,

    @SerializedName("primary_name")
    val primaryName: String,

    @SerializedName("secondary_name")
    val secondaryName: String,

    @SerializedName("event_id")
    val eventId: Int
)

/*
 * Holds one event that Gson decodes from JSON, reading each property from the key in its
 * SerializedName annotation.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Keep guards these fields against shrinking, since Gson finds them by reflection; every field
 * except the Int id is a nullable String.
 */
@Keep
data class Event (
    @SerializedName("id") val id:Int,
    @SerializedName("date") val date: String?,
    @SerializedName("referal_code") val referal_code: String?,
    @SerializedName("event_detail") val event_detail: String?,
    @SerializedName("user_type") val user_type : String?,
    @SerializedName("primary_name") val primaryName: String?,
    @SerializedName("secondary_name") val secondaryName: String?,
    @SerializedName("event_id") val eventId: String?


)

/*
 * Wraps a decoded reply that holds a success flag, a message and a list of TeamList members.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Only teamList may be null here.
 */
@Keep
data class GetWeddingTeamMembersDetailResponse(
    @SerializedName("success") val success:Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("team_list") val teamList: List<TeamList>?
)

/*
 * Gson-mapped reply for joining a team. It carries the event id, the list of Event entries and the
 * list of TeamList members, alongside the usual success flag and message.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.teamMember.joinTeamMemberDetail.model

import androidx.annotation.Keep

import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.model.Event
import com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model.TeamList

import com.google.gson.annotations.SerializedName

@Keep
data class GetJoinTeamMembersDetailResponse(

    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String,

    @SerializedName("event_id")
    val eventId: Int,

    @SerializedName("event_list")
    val eventList: List<Event>?,

    @SerializedName("team_list")
    val teamList: List<TeamList>?
)

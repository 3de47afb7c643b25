/*
 * Holds one team member as Gson decodes it: id, name, phone and email.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.teamMember.teamMemberDetails.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * phone is a non-null Long rather than a String, while name and email may be null.
 */
@Keep
data class TeamList(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("phone") val phone: Long,
    @SerializedName("email") val email: String?
)

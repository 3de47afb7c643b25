/*
 * Wraps a decoded reply that carries a success flag, a user name and a message.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.userName.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * userName is the only nullable field.
 */
@Keep
data class UserNameResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("user_name") val userName: String?,
    @SerializedName("message") val message: String
)

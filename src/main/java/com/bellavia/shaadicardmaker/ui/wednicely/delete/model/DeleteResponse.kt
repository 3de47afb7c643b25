/*
 * Gson-mapped result of a delete request, holding only a success flag and a server message.
 */
package com.bellavia.shaadicardmaker.ui.wednicely.delete.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class DeleteResponse(

    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String
)

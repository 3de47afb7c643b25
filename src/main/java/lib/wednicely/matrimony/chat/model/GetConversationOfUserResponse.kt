/*
 * Holds one conversation message as Gson reads it: text or media with its type, creation time,
 * like state, and whether the current user sent it.
 */
package lib.wednicely.matrimony.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * isSystemMessage and isTyping default to false when an instance is built in Kotlin code without
 * them.
 */
@Keep
data class GetConversationOfUserResponse(
    @SerializedName("id")
    var id: Int,
    @SerializedName("content")
    var content: String?,
    @SerializedName("media")
    var media: String?,
    @SerializedName("media_type")
    var mediaType: String?,
    @SerializedName("created")
    var created: String?,
    @SerializedName("is_liked")
    var isLiked: Boolean,
    @SerializedName("is_message_by_me")
    var isMessageByMe: Boolean,
    @SerializedName("is_system_message")
    var isSystemMessage: Boolean = false,
    @SerializedName("is_typing")
    var isTyping: Boolean= false
)

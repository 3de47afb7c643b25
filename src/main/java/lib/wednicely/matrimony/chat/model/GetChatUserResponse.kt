/*
 * Holds one chat list row that Gson fills from snake_case JSON keys: the other person's name and
 * image, the last message with its date, and the unseen count.
 */
package lib.wednicely.matrimony.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetChatUserResponse(
    @SerializedName("id")
    var id: Int,
    @SerializedName("connected_person_name")
    var name: String?,
    @SerializedName("connected_person_image")
    var image: String?,
    @SerializedName("last_message")
    var lastMessage: String?,
    @SerializedName("unseen_message_count")
    var unSeenCount: Int,
    @SerializedName("last_message_date")
    var date: String?,
    @SerializedName("does_accepted_by_me")
    var acceptedByMe: Boolean,
    @SerializedName("i_am_verified")
    var iAmVerified: Boolean
)

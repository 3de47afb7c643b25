/*
 * Holds the single is_liked flag that Gson reads from JSON.
 */
package lib.wednicely.matrimony.chat.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LinkUnLikeResponse(
    @SerializedName("is_liked")
    var is_liked: Boolean
)

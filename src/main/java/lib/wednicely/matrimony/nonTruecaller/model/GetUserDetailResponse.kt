/*
 * Parsed user-detail reply that reads the JSON "username" key into name and "id" into id.
 */
package lib.wednicely.matrimony.nonTruecaller.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetUserDetailResponse(
        @SerializedName("id")
        val id: String,
        @SerializedName("username")
        val name: String
)

/*
 * Holds one sent connection as Gson reads it: an integer id, a nullable status string and a
 * nullable profile summary.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetSentConnectionResponse(
    @SerializedName("id")
    var id : Int,

    @SerializedName("sent_profile_info")
    var sentProfileInfo : SentProfileInfoResponse?,

    @SerializedName("connection_status")
    var connectionStatus : String?,

)

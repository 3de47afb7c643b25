/*
 * Holds one sent connection read from JSON, pairing an id with the other profile's details and a
 * connection status string.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import lib.wednicely.matrimony.profile.model.UserCompleteDetailResponse

/**
 * The profile and status can be null when the JSON omits them or sends null.
 */
@Keep
data class ViewSentConnectionResponse(
        @SerializedName("id") var id: Int,
        @SerializedName("connection_profile_info") var sentProfileInfo: UserCompleteDetailResponse?,
        @SerializedName("connection_status") var connectionStatus: String?)

/*
 * One received connection: an integer id, a nullable profile and a nullable status string; the
 * profile is read from key connection_profile_info into property receiverUserInfo.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import lib.wednicely.matrimony.profile.model.UserCompleteDetailResponse

@Keep
data class GetReceivedConnectionResponse(
	@SerializedName("id") var id: Int,
	@SerializedName("connection_profile_info") var receiverUserInfo: UserCompleteDetailResponse?,
	@SerializedName("connection_status")var connection_status: String?
)

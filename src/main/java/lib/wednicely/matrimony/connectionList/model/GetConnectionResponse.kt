/*
 * One recommended connection: an integer id, a nullable recommended profile and a nullable
 * recommendation status string, all mapped by Gson.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import lib.wednicely.matrimony.profile.model.UserCompleteDetailResponse

@Keep
data class GetConnectionResponse(
	@SerializedName("id") var id: Int,
	@SerializedName("recommended_profile_info") var recommendedProfileInfo: UserCompleteDetailResponse?,
	@SerializedName("recommendation_status")var recommendationStatus: String?
)

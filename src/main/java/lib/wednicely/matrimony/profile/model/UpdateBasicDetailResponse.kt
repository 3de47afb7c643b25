/*
 * Holds the server's reply after basic profile details are updated, parsed by Gson into one
 * immutable data class. Religion, community, height, mother tongue and settle-down place arrive as
 * nested result objects, while city, marital status, home town, bio and lifestyle preferences
 * arrive as plain nullable strings, and interests as a list.
 */
package lib.wednicely.matrimony.profile.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import lib.wednicely.matrimony.matrimonyRoot.model.CommunityResult
import lib.wednicely.matrimony.matrimonyRoot.model.HeightResult
import lib.wednicely.matrimony.matrimonyRoot.model.InterestResult
import lib.wednicely.matrimony.matrimonyRoot.model.MotherTongueResult
import lib.wednicely.matrimony.matrimonyRoot.model.ReligionResult
import lib.wednicely.matrimony.matrimonyRoot.model.SettleDownResult

@Keep
data class
UpdateBasicDetailResponse(
    @SerializedName("religion")
    val religion: ReligionResult?,
    @SerializedName("community")
    val community: CommunityResult?,
    @SerializedName("height")
    val height: HeightResult?,
    @SerializedName("current_city")
    val city: String?,
    @SerializedName("marital_status")
    val maritalStatus: String?,
    @SerializedName("home_town")
    val homeTown: String?,
    @SerializedName("mother_tongue")
    val motherTongue: MotherTongueResult?,
    @SerializedName("settle_down_in")
    val settleDown: SettleDownResult?,
    @SerializedName("bio")
    val bio: String?,
    @SerializedName("interests")
    val interests: ArrayList<InterestResult>,
    @SerializedName("food_preference")
    val food: String?,
    @SerializedName("smoke_preference")
    val smoking: String?,
    @SerializedName("drinking_preference")
    val drinking: String?,
) {
}

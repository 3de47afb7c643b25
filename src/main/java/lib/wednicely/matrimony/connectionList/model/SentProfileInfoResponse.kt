/*
 * Gson model for the profile summary nested in a sent connection. It holds the name, photo,
 * height, religion, community, city, age, income, occupation and three boolean flags, with the
 * nested types coming from the matrimonyRoot and uploadPhotoAtRegistration models.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import lib.wednicely.matrimony.matrimonyRoot.model.CommunityResult
import lib.wednicely.matrimony.matrimonyRoot.model.HeightResult
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResult
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResult
import lib.wednicely.matrimony.matrimonyRoot.model.ReligionResult
import lib.wednicely.matrimony.uploadPhotoAtRegistration.model.UserPhotosResponse

@Keep
data class SentProfileInfoResponse(
    @SerializedName("first_name")
    var firstName: String,

    @SerializedName("last_name")
    var lastName: String,

    @SerializedName("image")
    var image: UserPhotosResponse?,

    @SerializedName("height")
    var height: HeightResult,

    @SerializedName("formatted_height")
    var formattedHeight: String?,

    @SerializedName("religion")
    var religion: ReligionResult,

    @SerializedName("community")
    var community: CommunityResult,

    @SerializedName("current_city")
    var currentCity: String,

    @SerializedName("age")
    var age: Int?,

    @SerializedName("income_range")
    var incomeRange: IncomeRangeResult?,

    @SerializedName("occupation")
    var occupation: OccupationResult?,

    @SerializedName("is_plus_user")
    var isPlusUser: Boolean,

    @SerializedName("flag_photo_id_verified")
    var flagPhotoIdVerified: Boolean,

    @SerializedName("flag_gov_id_verified")
    var flagGovIdVerified: Boolean
)

/*
 * Holds a partner preference record that Gson builds from JSON by matching each @SerializedName
 * key to a property. Every property is nullable, so a key missing from the JSON leaves its
 * property null, and callers must check each one before use.
 */
package lib.wednicely.matrimony.profile.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import lib.wednicely.matrimony.matrimonyRoot.model.CommunityResult
import lib.wednicely.matrimony.matrimonyRoot.model.HighestEducationResult
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResult
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResult
import lib.wednicely.matrimony.matrimonyRoot.model.ReligionResult

@Keep

data class UpdatePartnerPreferResponse(

    @SerializedName("age_min") var ageMin: Int?,
    @SerializedName("age_max") var ageMax: Int?,

    @SerializedName("age_from") var ageFrom: Int?,
    @SerializedName("age_to") var ageTo: Int?,

    @SerializedName("height_min") var heightMin: Int?,
    @SerializedName("height_max") var heightMax: Int?,

    @SerializedName("height_from") var heightFrom: Int?,
    @SerializedName("height_to") var heightTo: Int?,

    @SerializedName("marital_status") var maritalStatus: String?,

    @SerializedName("highest_education") var highestEducation: HighestEducationResult?,
    @SerializedName("religion") var religion: ReligionResult?,
    @SerializedName("community") var community: CommunityResult?,

    @SerializedName("occupation") var occupation: OccupationResult?,
    @SerializedName("employed_in") var employedIn: String?,

    @SerializedName("partner_current_location") var partnerCurrentLocation: String?,

    @SerializedName("income_range") var income_range: IncomeRangeResult?,

    @SerializedName("profile_type") var profileType: String?

)

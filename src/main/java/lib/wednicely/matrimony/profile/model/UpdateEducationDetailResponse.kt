/*
 * Carries the server's reply after education and career details are updated, deserialized by Gson
 * through each @SerializedName key. Degree, income range and occupation come back as nested result
 * objects; college, employment and company as nullable strings.
 */
package lib.wednicely.matrimony.profile.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lib.wednicely.matrimony.matrimonyRoot.model.HighestEducationResult
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResult
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResult

/**
 * Serializable lets an instance travel inside an Intent or Bundle, which also needs the nested
 * result types to be serializable.
 */
@Keep
data class UpdateEducationDetailResponse(

    @SerializedName("id")
    var id: Int,
    @SerializedName("highest_degree")
    var highestDegree: HighestEducationResult?,
    @SerializedName("income_range")
    var incomeRange: IncomeRangeResult?,
    @SerializedName("occupation")
    var occupation: OccupationResult?,
    @SerializedName("college_name")
    var collegeName: String?,
    @SerializedName("employed_in")
    var employedIn: String?,
    @SerializedName("company_name")
    var companyName: String?,
    @SerializedName("total_field_filled")
    var totalFieldFilled: Int,
    @SerializedName("total_field_count")
    var totalFieldCount: Int
) : Serializable

/*
 * Holds the server's reply after family details are updated: photo, values, type, sibling counts,
 * filled-field totals and icon strings. Gson maps each snake_case JSON key onto a property.
 */
package lib.wednicely.matrimony.profile.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class UpdateFamilyDetailResponse(
    @SerializedName("id")
    var id: Int,
    @SerializedName("family_photo")
    var familyPhoto: String?,
    @SerializedName("family_value")
    var familyValue: String?,
    @SerializedName("family_type")
    var familyType:String?,
    @SerializedName("no_of_brothers")
    var brother: Int,
    @SerializedName("no_of_sisters")
    var sister: Int,
    @SerializedName("total_field_filled")
    var totalFieldFilled: Int,
    @SerializedName("total_field_count")
    var totalFieldCount: Int,
    @SerializedName("total_family_member_icon")
    val totalMemberIcon: String,
    @SerializedName("family_type_icon")
    val typeIcon: String,
    @SerializedName("family_value_icon")
    val valuesIcon: String
) : Serializable

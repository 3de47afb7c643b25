/*
 * Holds a member's basic profile data as parsed from JSON, with each property bound to a
 * snake_case key through its SerializedName annotation. The nested height, religion, community,
 * mother tongue and settle-down values are separate model types. The properties typed with a
 * question mark are the ones the class allows to be null, such as bio, home town, age and
 * subscription days left.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

import lib.wednicely.matrimony.matrimonyRoot.model.CommunityResult
import lib.wednicely.matrimony.matrimonyRoot.model.HeightResult
import lib.wednicely.matrimony.matrimonyRoot.model.MotherTongueResult
import lib.wednicely.matrimony.matrimonyRoot.model.ReligionResult
import lib.wednicely.matrimony.matrimonyRoot.model.SettleDownResult

/**
 * Keep stops code shrinking from removing or renaming this class and its fields, which the
 * reflective JSON mapping depends on. Because the class implements Serializable, every nested
 * result type must also be Serializable, or Java serialization fails at runtime. Gson does not
 * enforce Kotlin nullability, so a missing key can still leave null in a property declared
 * non-null.
 */
@Keep
data class BasicInfo (

        @SerializedName("first_name")
        var firstName: String,
        @SerializedName("last_name")
        var lastName: String,
        @SerializedName("gender")
        var gender: String,
        @SerializedName("dob")
        var dob: String,
        @SerializedName("bio")
        var bio: String?,
        @SerializedName("height")
        var height: HeightResult,
        @SerializedName("religion")
        var religion: ReligionResult,
        @SerializedName("community")
        var community: CommunityResult,
        @SerializedName("current_city")
        var currentCity: String,
        @SerializedName("home_town")
        var homeTown: String?,
        @SerializedName("mother_tongue")
        var motherTongue: MotherTongueResult?,
        @SerializedName("settle_down_in")
        var settleDownIn: SettleDownResult?,
        @SerializedName("flag_photo_id_verified")
        var flagPhotoIdVerified: Boolean,
        @SerializedName("flag_gov_id_verified")
        var flagGovIdVerified: Boolean,
        @SerializedName("profile_completion_percentage")
        var profileCompletionPercentage: Int,
        @SerializedName("formatted_height")
        var formattedHeight: String?,
        @SerializedName("age")
        var age: Int?,
        @SerializedName("is_plus_user")
        var isPlusUser: Boolean,
        @SerializedName("total_field_filled")
        var totalFieldFilled: Int,
        @SerializedName("total_field_count")
        var totalFieldCount: Int,
        @SerializedName("subscription_days_left")
        var subscription_days_left: String?,
        @SerializedName("profile_visibility")
        var profile_visibility: Boolean

) : Serializable

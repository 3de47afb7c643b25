/*
 * Carries gender, date of birth, first and last name and email for Gson to serialize, with each
 * field written under its snake_case key, such as first_name.
 */
package lib.wednicely.matrimony.onBoardingPhaseOne.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserBasicInfoRegistrationIRequest(

        @SerializedName("gender")
    val gender:String,

        @SerializedName("dob")
    val dob:String,

        @SerializedName("first_name")
    val firstName:String,

        @SerializedName("last_name")
    val lastName:String,

        @SerializedName("email")
    val email:String,
)

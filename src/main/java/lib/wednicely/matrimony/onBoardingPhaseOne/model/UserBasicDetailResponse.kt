/*
 * Holds a user's email, mobile number, first name and last name, which Gson reads from snake_case
 * JSON keys; @Keep keeps the class from being stripped or renamed.
 */
package lib.wednicely.matrimony.onBoardingPhaseOne.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserBasicDetailResponse(
    @SerializedName("email")
    val email:String,


    @SerializedName("mobile")
    val mobile:String,

    @SerializedName("first_name")
    val firstName:String,

    @SerializedName("last_name")
    val lastName:String,
)

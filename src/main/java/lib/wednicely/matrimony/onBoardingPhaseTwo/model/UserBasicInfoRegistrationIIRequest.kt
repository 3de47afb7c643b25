/*
 * Bundles religion, community, height, occupation and income range as integers and the city as
 * text; Gson writes city under the current_city key and each other field under its own name.
 */
package lib.wednicely.matrimony.onBoardingPhaseTwo.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class UserBasicInfoRegistrationIIRequest(

        @SerializedName("religion")
    val religion:Int,

        @SerializedName("community")
    val community:Int,

        @SerializedName("height")
    val height:Int,

        @SerializedName("current_city")
    val city:String,

        @SerializedName("occupation")
    val occupation:Int,


        @SerializedName("income_range")
    val incomeRange:Int
)

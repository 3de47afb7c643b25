/*
 * Gson model for a profile's lifestyle answers: food, smoke and drink preferences, each with an
 * icon string.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements Serializable so instances can pass through Java serialization; smokeIcon and
 * drinkIcon read the smoke_preference_icon and drinking_preference_icon keys.
 */
@Keep
data class LifestyleInfoResult(
    @SerializedName("food_preference")
    var foodPreference: String?,

    @SerializedName("smoke_preference")
    var smokePreference: String?,

    @SerializedName("drinking_preference")
    var drinkingPreference: String?,

    @SerializedName("food_preference_icon")
    var foodPreferenceIcon: String?,

    @SerializedName("smoke_preference_icon")
    var smokeIcon: String?,

    @SerializedName("drinking_preference_icon")
    var drinkIcon: String?,
):Serializable

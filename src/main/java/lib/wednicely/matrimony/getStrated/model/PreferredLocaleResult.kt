/*
 * Holds the country and language that StNameResult reads from a name's preferredLocale key.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PreferredLocaleResult (
    @SerializedName("country")
    val country: String,
    @SerializedName("language")
    val language: String
)

/*
 * Reads only the en_US entry of a localized JSON object into enUS.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LocalizedResult (
    @SerializedName("en_US")
    val enUS: String
)

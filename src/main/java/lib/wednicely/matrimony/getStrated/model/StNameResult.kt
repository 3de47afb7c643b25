/*
 * Gives one name as its localized text and preferred locale, and LinkedInProfileModel uses it for
 * both the first and last name.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class StNameResult (
    @SerializedName("localized")
    val localized: LocalizedResult,
    @SerializedName("preferredLocale")
    val preferredLocale: PreferredLocaleResult
)

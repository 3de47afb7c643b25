/*
 * One item of LinkedInEmailModel's elements: the "handle~" key, tilde included, parses into
 * HandleLinkedInResult, while plain "handle" stays a string.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ElementEmailLinkedInResult(
        @SerializedName("handle~")
        val elementHandle: HandleLinkedInResult,
        @SerializedName("handle")
        val handle: String,
        @SerializedName("primary")
        var primary: Boolean,
        @SerializedName("type")
        var type: String
)

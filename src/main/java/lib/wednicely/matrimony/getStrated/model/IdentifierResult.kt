package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * One entry of an element's "identifiers" list; its link is under the singular "identifier".
 */
@Keep
data class IdentifierResult(
        @SerializedName("identifier")
        val identifier:String
)

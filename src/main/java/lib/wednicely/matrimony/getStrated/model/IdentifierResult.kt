package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * The JSON key is plural "identifiers", though it maps to one string.
 */
@Keep
data class IdentifierResult(
        @SerializedName("identifiers")
        val identifier:String
)

/*
 * One item of DisplayImageResult's "elements" array, holding the IdentifierResult list read from
 * the "identifiers" key.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
data class ElementResult(@SerializedName("identifiers")
                         val identifiers:ArrayList<IdentifierResult>)

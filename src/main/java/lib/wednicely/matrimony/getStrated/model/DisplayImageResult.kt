/*
 * Gson model for a response whose "elements" array holds ElementResult entries, each with its own
 * identifiers list.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
data class DisplayImageResult(@SerializedName("elements")
                    val elements:ArrayList<ElementResult>)

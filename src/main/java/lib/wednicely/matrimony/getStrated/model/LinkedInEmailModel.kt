/*
 * Top-level email response whose "elements" array holds ElementEmailLinkedInResult items with
 * handle, primary flag and type.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

@Keep
data class LinkedInEmailModel(@SerializedName("elements")
                            val elements:ArrayList<ElementEmailLinkedInResult>)

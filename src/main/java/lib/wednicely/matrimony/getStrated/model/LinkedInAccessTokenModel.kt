/*
 * Token response that maps "access_token" to token and keeps "expires_in" as a String, so callers
 * convert it before doing arithmetic.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class LinkedInAccessTokenModel(@SerializedName("access_token")
                                    val token:String,
                                    @SerializedName("expires_in")
                                    val expires_in:String)

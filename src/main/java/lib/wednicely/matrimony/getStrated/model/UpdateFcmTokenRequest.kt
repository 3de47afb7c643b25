/*
 * One-field request body that Gson writes as fcm_token.
 */
package lib.wednicely.matrimony.getStrated.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class UpdateFcmTokenRequest (@SerializedName("fcm_token") val fcmToken: String)

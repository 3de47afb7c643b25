/*
 * Gson-mapped result with four Boolean flags, a blur_image string and a count; keys come from the
 * annotations, so userType, for example, is read from is_plus_user.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ErrorMessageInGson(
	@SerializedName("flag_locked_due_to_subscription")var loacked :Boolean ,
	@SerializedName("flag_all_done_for_now")var allDone: Boolean ,
	@SerializedName("flag_empty_list")var emptyList:Boolean ,
	@SerializedName("is_plus_user")var userType: Boolean ,
	@SerializedName("blur_image") var blur_image: String ,
	@SerializedName("count")var count :Int,

)

/*
 * Body with a single flag, serialized as is_public_account.
 */
package lib.wednicely.matrimony.profile.model

import com.google.gson.annotations.SerializedName

data class ProfileVisibilityRequest(@SerializedName("is_public_account") val isPublicAccount: Boolean)

/*
 * Gson model pairing a blur_image string with an integer count, both declared non-null.
 */
package lib.wednicely.matrimony.connectionList.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoadingDataResponse(
    @SerializedName("blur_image")
    var blur_image : String,

    @SerializedName("count")
    var count : Int
)

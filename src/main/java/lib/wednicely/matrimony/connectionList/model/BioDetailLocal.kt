/*
 * Holds one bio section of a profile for display, mapped by Gson; type, spanCount and the
 * otherDetail chip list are required, and the other fields may be null.
 */
package lib.wednicely.matrimony.connectionList.model

import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import lib.wednicely.component.chipWithIcon.NameIconModel
import lib.wednicely.matrimony.profile.model.UpdateFamilyDetailResponse

/**
 * iconAsHeading is an Android Drawable, not a JSON value, so the class carries display state
 * beside its serialized keys.
 */
@Keep
data class BioDetailLocal(
	@SerializedName("type") var type: String,
	@SerializedName("image") var image: String?,
	@SerializedName("basic_info") var basicInfo: BasicInfo?,
	@SerializedName("other_detail_orientation") var otherDetailOrientation: String?,
	@SerializedName("span_count") var spanCount: Int,
	@SerializedName("other_detail") var otherDetail: ArrayList<NameIconModel>,
	@SerializedName("question_answer") var questionAnswer: String?,
	@SerializedName("about_me") var aboutMe: String?,
	@SerializedName("icon_as_heading")  var iconAsHeading: Drawable?,
	@SerializedName("heading") var heading: String?,
	@SerializedName("family_detail")  var familyDetail: UpdateFamilyDetailResponse?,
)

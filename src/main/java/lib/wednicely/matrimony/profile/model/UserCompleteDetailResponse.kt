/*
 * Holds a user's whole profile as Gson reads it from JSON: basic info plus optional education,
 * family, lifestyle, photo and interest sections. Only id and basicInfo have non-null types. Every
 * other section is nullable, so callers must check each one before use.
 */
package lib.wednicely.matrimony.profile.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

import lib.wednicely.matrimony.connectionList.model.BasicInfo
import lib.wednicely.matrimony.connectionList.model.LifestyleInfoResult
import lib.wednicely.matrimony.matrimonyRoot.model.InterestResult
import lib.wednicely.matrimony.uploadPhotoAtRegistration.model.UserPhotosResponse

/**
 * Serializable allows Java serialization of this object, which fails at runtime unless each
 * non-null nested object is serializable too.
 */
@Keep

data class UserCompleteDetailResponse(
    @SerializedName("id") var id: Int,
    @SerializedName("basic_info") var basicInfo: BasicInfo,
    @SerializedName("education_and_career_info") var educationAndCareerInfo: UpdateEducationDetailResponse?,
    @SerializedName("images") var images: ArrayList<UserPhotosResponse>?,
    @SerializedName("family_info") var familyInfo: UpdateFamilyDetailResponse?,
    @SerializedName("lifestyle_info") var lifestyleInfo: LifestyleInfoResult?,
    @SerializedName("interests") var interests: ArrayList<InterestResult>?

) : Serializable

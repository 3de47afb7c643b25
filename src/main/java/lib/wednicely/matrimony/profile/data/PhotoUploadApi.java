package lib.wednicely.matrimony.profile.data;

import java.util.ArrayList;

import k.d0.d;

import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.uploadPhotoAtRegistration.model.UserPhotosResponse;

import m.b0;

import p.y.b;
import p.y.f_2;
import p.y.k_2;
import p.y.n_2;
import p.y.o_2;
import p.y.p_2;
import p.y.r;

/**
 * Each method takes a continuation as its last parameter and returns Object, which is how a Kotlin
 * suspend function appears from Java.
 */
public interface PhotoUploadApi {
    @b("user/delete_profile_photo/{id}/")
    Object deleteProfilePhoto(@r("id") int id, d<? super CommonResponse<String>> continuation);

    @f_2("user/get_upload_profile_photo/")
    Object getUploadedPhotos(d<? super CommonResponse<ArrayList<UserPhotosResponse>>> continuation);

    @k_2
    @n_2("user/upload_profile_photo/")
    Object uploadProfilePhoto(@p_2 b0.c part, d<? super CommonResponse<UserPhotosResponse>> continuation);

    /**
     * This id is a String, while deleteProfilePhoto takes an int. Both fill the {id} path segment.
     */
    @k_2
    @o_2("user/update_uploaded_profile_photo/{id}/")
    Object updateUploadedPhoto(@r("id") String id, @p_2 b0.c part, d<? super CommonResponse<UserPhotosResponse>> continuation);
}

/*
 * Retrofit declarations for the profile area, each a Kotlin suspend call whose Continuation names
 * a response wrapper: CommonResponse for most, PagingResponse for the FAQ list and
 * CommonResponseII for the per-section reads. The calls fall into payment and membership, account
 * settings and media, master lists, and a read and update pair per profile section, with a
 * separate read of the complete info.
 */
package lib.wednicely.matrimony.profileapi;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import lib.wednicely.matrimony.getStrated.model.UpdateFcmTokenRequest;
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.CommonResponseII;
import lib.wednicely.matrimony.matrimonyRoot.model.PagingResponse;
import lib.wednicely.matrimony.profile.model.CancelMembershipRequest;
import lib.wednicely.matrimony.profile.model.DeleteProfileReasonRequest;
import lib.wednicely.matrimony.profile.model.GetFaqsResponse;
import lib.wednicely.matrimony.profile.model.GetRazorPayOrderIdRequest;
import lib.wednicely.matrimony.profile.model.GetRazorPayOrderIdResponse;
import lib.wednicely.matrimony.profile.model.GetRazorPayTransactionVerifiedRequest;
import lib.wednicely.matrimony.profile.model.GetSubscriptionResponse;
import lib.wednicely.matrimony.profile.model.GetTestimonialsResponse;
import lib.wednicely.matrimony.profile.model.ProfileVisibilityRequest;
import lib.wednicely.matrimony.profile.model.UpdateBasicDetailResponse;
import lib.wednicely.matrimony.profile.model.UpdateEducationDetailResponse;
import lib.wednicely.matrimony.profile.model.UpdateFamilyDetailResponse;
import lib.wednicely.matrimony.profile.model.UpdatePartnerPreferResponse;
import lib.wednicely.matrimony.profile.model.UserCompleteDetailResponse;
import lib.wednicely.matrimony.profile.model.VerifyPanCardRequest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ProfileService {

    /**
     * Posts the order request and returns the order id response inside CommonResponse, while
     * verifyTransaction PUTs a separate verification request and gets back only a String.
     */
    @POST("subscription/create_transaction/")
    Object createTransaction(@Body GetRazorPayOrderIdRequest getRazorPayOrderIdRequest,
                             Continuation<? super CommonResponse<GetRazorPayOrderIdResponse>> d);

    @PUT("subscription/verify_transaction/")
    Object verifyTransaction(@Body GetRazorPayTransactionVerifiedRequest getRazorPayTransactionVerifiedRequest,
                             Continuation<? super CommonResponse<String>> d);

    @POST("user/verify_profile_pan_card/")
    Object verifyPanCard(@Body VerifyPanCardRequest panCardRequest, Continuation<? super CommonResponse<String>> d);

    /**
     * Takes no paging parameters, unlike getFaqs, and returns the whole list as one ArrayList.
     */
    @GET("master/testimonials/")
    Object getTestimonials(Continuation<? super CommonResponse<ArrayList<GetTestimonialsResponse>>> d);

    /**
     * page is a primitive int, so it is always sent, while Retrofit omits a null category from the
     * query; results come wrapped in PagingResponse.
     */
    @GET("master/faq/")
    Object getFaqs(@Query("page") int page,
                   @Query("category") String category,
                   Continuation<? super PagingResponse<GetFaqsResponse>> d);

    /**
     * Deletion goes through PUT with a reason body rather than DELETE, and the answer is a Boolean
     * inside CommonResponse.
     */
    @PUT("user/delete_my_profile/")
    Object deleteProfile(@Body DeleteProfileReasonRequest deleteProfileReasonRequest,
                         Continuation<? super CommonResponse<Boolean>> d);

    /**
     * Like verifyTransaction, cancellation is a PUT whose result is a CommonResponse<String>.
     */
    @PUT("subscription/cancel_membership/")
    Object cancelMembership(@Body CancelMembershipRequest getCancelMembershipRequest,
                            Continuation<? super CommonResponse<String>> d);


    /**
     * Has the same Boolean result shape as deleteProfile.
     */
    @PUT("user/update_profile_visibility/")
    Object updateProfileVisibility(@Body ProfileVisibilityRequest profileVisibilityRequest,
                                   Continuation<? super CommonResponse<Boolean>> d);


    /**
     * Uses the same path, request and response types as RegistrationService.updateFcmToken, so
     * either interface can send the token.
     */
    @PUT("user/fcm_token_update/")
    Object updateFcmToken(@Body UpdateFcmTokenRequest updateFcmToken,
                          Continuation<? super CommonResponse<String>> d);

    /**
     * The photo goes as a single MultipartBody.Part part built by the caller.
     */
    @Multipart
    @PUT("user/upload_family_photo/")
    Object uploadFamilyPhoto(@Part MultipartBody.Part photoFile,
                             Continuation<? super CommonResponse<String>> d);


    /**
     * Sends no body or parameters, so the call itself does not name a photo.
     */
    @DELETE("user/delete_family_photo/")
    Object deleteFamilyPhoto(Continuation<? super CommonResponse<String>> d);

    /**
     * Plans arrive as an ArrayList inside CommonResponse, the same shape as getTestimonials.
     */
    @GET("master/subscription_plans/")
    Object getSubscriptionPlans(Continuation<? super CommonResponse<ArrayList<GetSubscriptionResponse>>> d);



    /**
     * The update calls take a raw RequestBody body built by the caller, not a typed request. Their reads
     * return CommonResponseII, while the updates return CommonResponse<String>.
     */
    @PATCH("user/update_user_additional_basic_info/")
    Object updateAdditionalBasicInfo(@Body RequestBody updateBasicDetailRequest,
                                     Continuation<? super CommonResponse<String>> d);


    /**
     * Reads the section that updateAdditionalBasicInfo writes; each section's read and update
     * share a path stem that differs only in get_ versus update_.
     */
    @GET("user/get_user_additional_basic_info/")
    Object getAdditionalBasicInfo(Continuation<? super CommonResponseII<UpdateBasicDetailResponse>> d);

    /**
     * Retrofit sends a RequestBody as it is, without its converter, so the encoding and media type
     * come from whatever the caller built.
     */
    @PATCH("user/update_user_education_career_info/")
    Object updateEducationCareerInfo(@Body RequestBody eduCareer,
                                     Continuation<? super CommonResponse<String>> d);


    @GET("user/get_user_education_career_info/")
    Object getEducationCareerInfo(Continuation<? super CommonResponseII<UpdateEducationDetailResponse>> d);

    @PATCH("user/update_user_family_info/")
    Object updateFamilyInfo(@Body RequestBody familyInfoRequest,
                            Continuation<? super CommonResponse<String>> d);

    @GET("user/get_user_family_info/")
    Object getFamilyInfo(Continuation<? super CommonResponseII<UpdateFamilyDetailResponse>> d);


    /**
     * Unlike the per-section reads, its response uses CommonResponse rather than CommonResponseII.
     */
    @GET("user/get_user_complete_info/")

    Object getCompleteInfo(Continuation<? super CommonResponse<UserCompleteDetailResponse>> d);



    @PATCH("user/update_partner_preferences_info/")
    Object updatePartnerPreferences(@Body RequestBody updatePartnerRequest,
                                    Continuation<? super CommonResponse<String>> d);


    @GET("user/get_partner_preferences_info/")
    Object getPartnerPreferences(Continuation<? super CommonResponseII<UpdatePartnerPreferResponse>> d);
}

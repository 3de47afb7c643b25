package lib.wednicely.matrimony.profileapi;

import java.util.ArrayList;

import k.d0.d;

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

import m.b0;
import m.f0;

import p.y.a;
import p.y.b;
import p.y.f_2;
import p.y.k_2;
import p.y.m_2;
import p.y.n_2;
import p.y.o_2;
import p.y.p_2;
import p.y.s;

public interface ProfileService {

    /**
     * The order result from this call is wrapped in CommonResponse. verifyTransaction takes its
     * own request type and returns only a String.
     */
    @n_2("subscription/create_transaction/")
    Object createTransaction(@a GetRazorPayOrderIdRequest getRazorPayOrderIdRequest,
                             d<? super CommonResponse<GetRazorPayOrderIdResponse>> d);

    @o_2("subscription/verify_transaction/")
    Object verifyTransaction(@a GetRazorPayTransactionVerifiedRequest getRazorPayTransactionVerifiedRequest,
                             d<? super CommonResponse<String>> d);

    @n_2("user/verify_profile_pan_card/")
    Object verifyPanCard(@a VerifyPanCardRequest panCardRequest, d<? super CommonResponse<String>> d);

    @f_2("master/testimonials/")
    Object getTestimonials(d<? super CommonResponse<ArrayList<GetTestimonialsResponse>>> d);

    /**
     * Only paged endpoint here. page is an int and category a String, both sent under those names.
     */
    @f_2("master/faq/")
    Object getFaqs(@s("page") int page,
                   @s("category") String category,
                   d<? super PagingResponse<GetFaqsResponse>> d);

    @o_2("user/delete_my_profile/")
    Object deleteProfile(@a DeleteProfileReasonRequest deleteProfileReasonRequest,
                         d<? super CommonResponse<Boolean>> d);

    @o_2("subscription/cancel_membership/")
    Object cancelMembership(@a CancelMembershipRequest getCancelMembershipRequest,
                            d<? super CommonResponse<String>> d);


    @o_2("user/update_profile_visibility/")
    Object updateProfileVisibility(@a ProfileVisibilityRequest profileVisibilityRequest,
                                   d<? super CommonResponse<Boolean>> d);


    /**
     * Same path and request type as RegistrationService.updateFcmToken. Keep the two declarations
     * in step.
     */
    @o_2("user/fcm_token_update/")
    Object updateFcmToken(@a UpdateFcmTokenRequest updateFcmToken,
                          d<? super CommonResponse<String>> d);

    /**
     * The photo goes as a single b0.c part built by the caller.
     */
    @k_2
    @o_2("user/upload_family_photo/")
    Object uploadFamilyPhoto(@p_2 b0.c photoFile,
                             d<? super CommonResponse<String>> d);


    /**
     * Takes no body or parameters, so it acts on the family photo of the current user only.
     */
    @b("user/delete_family_photo/")
    Object deleteFamilyPhoto(d<? super CommonResponse<String>> d);

    @f_2("master/subscription_plans/")
    Object getSubscriptionPlans(d<? super CommonResponse<ArrayList<GetSubscriptionResponse>>> d);



    /**
     * The update calls take a raw f0 body built by the caller, not a typed request. Their reads
     * return CommonResponseII, while the updates return CommonResponse<String>.
     */
    @m_2("user/update_user_additional_basic_info/")
    Object updateAdditionalBasicInfo(@a f0 updateBasicDetailRequest,
                                     d<? super CommonResponse<String>> d);


    @f_2("user/get_user_additional_basic_info/")
    Object getAdditionalBasicInfo(d<? super CommonResponseII<UpdateBasicDetailResponse>> d);

    @m_2("user/update_user_education_career_info/")
    Object updateEducationCareerInfo(@a f0 eduCareer,
                                     d<? super CommonResponse<String>> d);


    @f_2("user/get_user_education_career_info/")
    Object getEducationCareerInfo(d<? super CommonResponseII<UpdateEducationDetailResponse>> d);

    @m_2("user/update_user_family_info/")
    Object updateFamilyInfo(@a f0 familyInfoRequest,
                            d<? super CommonResponse<String>> d);

    @f_2("user/get_user_family_info/")
    Object getFamilyInfo(d<? super CommonResponseII<UpdateFamilyDetailResponse>> d);


    /**
     * Returns CommonResponse, unlike the per-section reads, which use CommonResponseII.
     */
    @f_2("user/get_user_complete_info/")

    Object getCompleteInfo(d<? super CommonResponse<UserCompleteDetailResponse>> d);



    @m_2("user/update_partner_preferences_info/")
    Object updatePartnerPreferences(@a f0 updatePartnerRequest,
                                    d<? super CommonResponse<String>> d);


    @f_2("user/get_partner_preferences_info/")
    Object getPartnerPreferences(d<? super CommonResponseII<UpdatePartnerPreferResponse>> d);
}

/*
 * Declares the Retrofit GET endpoints for master lookup lists such as community, city, height,
 * education, income range, interests, language, occupation, religion, settle-down and support
 * info. Each method takes a Continuation and returns Object, which is the Java form of a
 * suspending call, so it must be called from a coroutine. The call resumes with the typed response
 * or throws on failure. Five endpoints take a search text and an is_popular flag as query
 * parameters, and the others take no arguments. Paths are relative, so they resolve against
 * whatever base URL the Retrofit instance was built with.
 */
package lib.wednicely.matrimony.matrimonyRoot.master;

import kotlin.coroutines.Continuation;

import lib.wednicely.matrimony.matrimonyRoot.model.CityResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.CommunityResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.HeightResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.HighestEducationResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.InterestResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.MotherTongueResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.ReligionResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.SettleDownResponse;
import lib.wednicely.matrimony.matrimonyRoot.model.SupportInfoResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MasterApi {
    /**
     * Retrofit leaves out a query parameter whose value is null, so a null search sends only
     * is_popular. The primitive boolean is always sent, as "true" or "false".
     */
    @GET("master/community/")
    Object fetchCommunity(@Query("search") String search, @Query("is_popular") boolean isPopular, Continuation<? super CommunityResponse> continuation);

    @GET("master/city/")
    Object fetchCity(@Query("search") String search, @Query("is_popular") boolean isPopular, Continuation<? super CityResponse> continuation);

    /**
     * Height, income range, interests, religion, settle-down and support info take no query
     * parameters, so each call fetches that whole list.
     */
    @GET("master/height/")
    Object fetchHeight(Continuation<? super HeightResponse> continuation);

    @GET("master/highest-qualification/")
    Object fetchHighestEducation(@Query("search") String search, @Query("is_popular") boolean isPopular, Continuation<? super HighestEducationResponse> continuation);

    @GET("master/income-range/")
    Object fetchIncomeRange(Continuation<? super IncomeRangeResponse> continuation);

    @GET("master/interests/")
    Object fetchInterests(Continuation<? super InterestResponse> continuation);

    @GET("master/language/")
    Object fetchLanguage(@Query("search") String search, @Query("is_popular") boolean isPopular, Continuation<? super MotherTongueResponse> continuation);

    @GET("master/occupation/")
    Object fetchOccupation(@Query("search") String search, @Query("is_popular") boolean isPopular, Continuation<? super OccupationResponse> continuation);

    @GET("master/religion/")
    Object fetchReligion(Continuation<? super ReligionResponse> continuation);

    @GET("master/settle_down/")
    Object fetchSettleDown(Continuation<? super SettleDownResponse> continuation);

    @GET("master/support-info/")
    Object fetchSupportInfo(Continuation<? super SupportInfoResponse> continuation);
}

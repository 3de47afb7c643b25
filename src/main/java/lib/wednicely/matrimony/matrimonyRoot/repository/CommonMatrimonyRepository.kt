/*
 * Loads the lookup data used by the matrimony screens (cities, communities, heights, education
 * levels, income ranges, interests, mother tongues, occupations, religions, settle-down options
 * and support info) from MasterApi. Every method follows the same path: it suspends on one
 * MasterApi call, passes the reply to handleSuccess, and returns the Resource it gets back. Any
 * Exception from the call or from handleSuccess goes to handleException instead, so callers get a
 * Resource rather than a thrown Exception. The class holds only its two injected collaborators, so
 * the methods share no state and can be called in any order.
 */
package lib.wednicely.matrimony.matrimonyRoot.repository

import lib.wednicely.matrimony.matrimonyRoot.master.MasterApi
import lib.wednicely.matrimony.matrimonyRoot.model.CityResponse
import lib.wednicely.matrimony.matrimonyRoot.model.CommunityResponse
import lib.wednicely.matrimony.matrimonyRoot.model.HeightResponse
import lib.wednicely.matrimony.matrimonyRoot.model.HighestEducationResponse
import lib.wednicely.matrimony.matrimonyRoot.model.IncomeRangeResponse
import lib.wednicely.matrimony.matrimonyRoot.model.InterestResponse
import lib.wednicely.matrimony.matrimonyRoot.model.MotherTongueResponse
import lib.wednicely.matrimony.matrimonyRoot.model.OccupationResponse
import lib.wednicely.matrimony.matrimonyRoot.model.ReligionResponse
import lib.wednicely.matrimony.matrimonyRoot.model.SettleDownResponse
import lib.wednicely.matrimony.matrimonyRoot.model.SupportInfoResponse
import lib.wednicely.utils.resource.Resource
import lib.wednicely.utils.resource.ResponseHandlerUtils

/**
 * Both dependencies come in through the constructor, so tests can substitute them without changing
 * any method here.
 */
class CommonMatrimonyRepository(
    private val commonApis: MasterApi,
    private val responseHandlerUtils: ResponseHandlerUtils
) {

    /**
     * userId and isPreference are forwarded unchanged, and a null userId reaches fetchCity as
     * null.
     */
    suspend fun requestToGetCityList(userId: String?, isPreference: Boolean): Resource<CityResponse> {
        return try {
            // The whole reply is handed to handleSuccess, so the Resource<CityResponse> is built
            // there and not in this class.
            responseHandlerUtils.handleSuccess(
                commonApis.fetchCity(
                    userId,
                    isPreference
                )
            )
        } catch (e: Exception) {
            // This catches failures raised inside the try, including those thrown by
            // handleSuccess, and returns handleException's result as the method's value.
            responseHandlerUtils.handleException(e)
        }
    }

    /**
     * Unlike the city and mother-tongue lookups, this one is keyed by profileGender rather than a
     * user id.
     */
    suspend fun requestToGetCommunityList(
        profileGender: String?,
        isPreference: Boolean
    ): Resource<CommunityResponse> {
        return try {
            responseHandlerUtils.handleSuccess(
                commonApis.fetchCommunity(
                    profileGender,
                    isPreference
                )
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    /**
     * Takes no arguments, so every caller asks the API for the same height list.
     */
    suspend fun requestToGetHeightList(): Resource<HeightResponse> {
        return try {
            responseHandlerUtils.handleSuccess(
                commonApis.fetchHeight()
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    /**
     * Forwards profileGender and isPreference unchanged, in the same order as the community
     * lookup.
     */
    suspend fun requestToGetHighestEducationList(
        profileGender: String?,
        isPreference: Boolean
    ): Resource<HighestEducationResponse> {
        return try {
            responseHandlerUtils.handleSuccess(
                commonApis.fetchHighestEducation(
                    profileGender,
                    isPreference
                )
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    suspend fun requestToGetIncomeRangeList(): Resource<IncomeRangeResponse> {
        return try {
            responseHandlerUtils.handleSuccess(
                commonApis.fetchIncomeRange()
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    suspend fun requestToGetInterestList(): Resource<InterestResponse> {
        return try {
            responseHandlerUtils.handleSuccess(
                commonApis.fetchInterests()
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    /**
     * Forwards userId and isPreference to fetchLanguage, using the same argument pattern as the
     * city lookup.
     */
    suspend fun requestToGetMotherTongueList(
        userId: String?,
        isPreference: Boolean
    ): Resource<MotherTongueResponse> {
        return try {
            responseHandlerUtils.handleSuccess(
                commonApis.fetchLanguage(
                    userId,
                    isPreference
                )
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    /**
     * Forwards profileGender and isPreference unchanged, in the same order as the community and
     * education lookups.
     */
    suspend fun requestToGetOccupationList(
        profileGender: String?,
        isPreference: Boolean
    ): Resource<OccupationResponse> {
        return try {
            responseHandlerUtils.handleSuccess(
                commonApis.fetchOccupation(
                    profileGender,
                    isPreference
                )
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    suspend fun requestToGetReligionList(): Resource<ReligionResponse> {
        return try {
            responseHandlerUtils.handleSuccess(
                commonApis.fetchReligion()
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    suspend fun requestToGetSettleDownList(): Resource<SettleDownResponse> {
        return try {
            responseHandlerUtils.handleSuccess(
                commonApis.fetchSettleDown()
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }

    /**
     * Uses the same success and failure handling as the list lookups, but returns a single
     * SupportInfoResponse rather than a list response.
     */
    suspend fun requestToGetSupportInfo(): Resource<SupportInfoResponse> {
        return try {
            responseHandlerUtils.handleSuccess(
                commonApis.fetchSupportInfo()
            )
        } catch (e: Exception) {
            responseHandlerUtils.handleException(e)
        }
    }
}

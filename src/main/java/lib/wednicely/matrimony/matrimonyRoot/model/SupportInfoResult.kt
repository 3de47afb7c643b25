package lib.wednicely.matrimony.matrimonyRoot.model

/** Support contact and the links the settings, profile and upload pages open. */
data class SupportInfoResult(
    val phoneNo: String,
    val privacy_policy_url: String?,
    val termsAndConditionsUrl: String?,
    val termsOfUseUrl: String?,
    val datenicely_passes: String,
    val photo_guideline_url: String?,
    val whatsappNo: String? = null,
    val email: String? = null
)

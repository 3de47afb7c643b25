/*
 * Request body holding one reason string for deleting a profile.
 */
package lib.wednicely.matrimony.profile.model

data class DeleteProfileReasonRequest(val reason: String)

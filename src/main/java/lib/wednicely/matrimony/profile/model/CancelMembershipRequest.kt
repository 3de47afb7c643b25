/*
 * Request body carrying one reason string for cancelling membership.
 */
package lib.wednicely.matrimony.profile.model

data class CancelMembershipRequest(val reason: String)

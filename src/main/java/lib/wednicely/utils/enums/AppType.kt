/*
 * Three app kinds: general, e-invites and matrimony.
 */
package lib.wednicely.utils.enums

enum class AppType { GENERAL, E_INVITES, MATRIMONY }

/*
 * Declares the two referral types, SyviNo and ReferralReceiverInfo, with no data.
 */
package app.movemoney.types

enum class ReferralType {
    SyviNo, ReferralReceiverInfo
}

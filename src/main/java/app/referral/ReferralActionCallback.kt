/*
 * Callback contract with a single onComplete notification for referral actions.
 */
package app.referral

interface ReferralActionCallback {
    fun onComplete()
}

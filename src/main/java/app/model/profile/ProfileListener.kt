package app.model.profile

/**
 * Listener for profile
 */
interface ProfileListener {

    /**
     * Profile items
     */
    enum class ProfileItem {
        /**
         * Constant order fixes each ordinal, so reordering changes any ordinal-based comparison or
         * stored value.
         */
        CUSTOMER_NAME,
        CUSTOMER_TRUST_LEVEL,
        ACCOUNT_STATEMENTS
    }

    enum class LoadState {
        LOADING,
        AVAILABLE,
        UNAVAILABLE,
        UNDEFINED
    }

    /**
     * Callback triggered when a profile item is selected
     */
    fun onItemSelected(item: ProfileItem)
}

package app.analytics

/**
 * Analytics parameter keys; FORM, CONFIRMATION and DONE are suffixes appended to a screen name.
 */
enum class EventParamKey(val key: String) {
    SCREEN("Screen"),
    FORM("_Form"),
    CONFIRMATION("_Confirmation"),
    DONE("_Done"),
    BUSINESS_ID("Business_Id"),
    DISCOVERY_CARD_TITLE("Discovery_Card_Title")
}

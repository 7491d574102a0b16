/*
 * Lists the settings entries as plain constants, starting with None; the constants carry no fields
 * or methods.
 */
package app.movemoney.types

enum class SettingsItem {
    None,
    Contacts,
    Businesses,
    ChangePin,
    ChangePinSuccess,
    CallVodacom,
    ContactVodafoneWebChat,
    TermsAndConditions,
    ChangeLanguage,
    VelmeZo,
    Update,
    PrivacyPolicy,
    FAQ,
    Fees,
    Fingerprint,
    Personalisation,
    LoginHistory,
    Invite
}

package app.calllog

/**
 * buildLog sends the constant's name as the "sop" value, so renaming a constant changes the logged
 * text, not only the code.
 */
@SuppressWarnings("SpellCheckingInspection")
enum class GenericOperation {
  STARTUP,

  /**
   * Call log for first time opening with terms and condtion.
   */
  FIRST_OPEN_TERMS,

  /**
   * First opening with pin.
   */
  FIRST_OPEN_PIN,

  /**
   * First time opening with home screen.
   */
  FIRST_OPEN_HOME,

  /**
   * Account activation.
   */
  ACCOUNT_ACTIVATION,

  /**
   * Card discovery.
   */
  DISCOVER_CARDS,

  /**
   * Login
   */
  LOGIN,

  /**
   * Failed activation.
   */
  FAILED_ACTIVATION,

  /**
   * If app is tampered.
   */
  APP_TAMPERED,

  /**
   * If device is rooted.
   */
  ROOTED_DEVICE,

  /**
   * Transaction information
   */
  TRANSACTION_INFO,

  /**
   * Language selection.
   */
  SELECTED_LANGUAGE
}

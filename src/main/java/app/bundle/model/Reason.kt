/*
 * Pairs a reason code, which is -1 by default, with a reason name.
 */
package app.bundle.model

data class Reason(var reasonCode: Int = -1,
  val reasonName: String = "")

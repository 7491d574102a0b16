package app.bundle.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The bundle the user is choosing, step by step: the keys of the chosen bundle type, network and
 * frequency, the labels shown for each step, the chosen plan and, for an external offer, its
 * details.
 */
data class SelectedBundle(
  var keyBundle: String = "",
  var keyNetwork: String = "",
  var keyFrequency: String = "",
  var type: BundleType = BundleType.SUB_BUNDLE,
  var name: String = "",
  var network: String = "",
  var frequency: String = "",
  var amount: String = "",
  var dataType: String = "",
  var plan: BundlePlan = BundlePlan(),
  var details: Details = Details()
) : Parcelable {

  /**
   * The labels chosen so far, in the order of the steps, separated by spaces.
   */
  val label: String
    get() = listOf(name, network, frequency, dataType, amount).filter { it.isNotBlank() }.joinToString(" ")

  /**
   * What an external bundle offer shows and sends: formatted price, name, description, the
   * provider's transaction data and the validity text.
   */
  data class Details(
    var amount: String = "",
    var name: String = "",
    var description: String = "",
    var transactionData: String = "",
    var validity: String = ""
  )

  override fun describeContents(): Int = 0

  /**
   * Field order here must match createFromParcel.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(keyBundle)
    parcel.writeString(keyNetwork)
    parcel.writeString(keyFrequency)
    parcel.writeString(type.name)
    parcel.writeString(name)
    parcel.writeString(network)
    parcel.writeString(frequency)
    parcel.writeString(amount)
    parcel.writeString(dataType)
    plan.writeToParcel(parcel, flags)
    parcel.writeString(details.amount)
    parcel.writeString(details.name)
    parcel.writeString(details.description)
    parcel.writeString(details.transactionData)
    parcel.writeString(details.validity)
  }

  companion object CREATOR : Parcelable.Creator<SelectedBundle> {
    override fun createFromParcel(parcel: Parcel): SelectedBundle {
      return SelectedBundle(
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        BundleType.valueOf(parcel.readString()!!),
        parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
        parcel.readString()!!,
        BundlePlan.CREATOR.createFromParcel(parcel),
        Details(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
          parcel.readString()!!, parcel.readString()!!)
      )
    }

    override fun newArray(size: Int): Array<SelectedBundle?> = arrayOfNulls(size)
  }
}

/*
 * Defines three Parcelable money-movement requests that differ only in their destination fields: a
 * till number, a business id with a bill reference, or an msisdn. Each exposes that destination as
 * target, so code holding a MoveMoneyRequest can read it without checking the subtype, and each
 * carries a callBack string. Every writeToParcel stores requestType by enum name, then amount,
 * then flowType by name, then its own strings. The matching Parcel constructor reads them back in
 * that exact order, and each companion's CREATOR rebuilds the object.
 */
package app.miniapp.model

import android.os.Parcel
import android.os.Parcelable
import app.movemoney.types.LaunchMode
import app.movemoney.types.MoveMoneyType
import app.movemoney.types.request.MoveMoneyRequest

/**
 * callBack is required of every subtype and is always the last value written to and read from each
 * parcel.
 */
sealed class MiniAppRequest : MoveMoneyRequest() {
    abstract val callBack: String

    class BuyGoodsRequest(override val requestType: MoveMoneyType,
                               override val amount: Double,
                               override val flowType: LaunchMode,
                               val tillNumber: String,
                               override val callBack: String) : MiniAppRequest(), Parcelable {
        override val target: String
            get() = tillNumber

        /**
         * Reads mirror writeToParcel: type name, amount, mode name, till number, callBack. valueOf
         * throws on a name that matches no constant, and !! throws if a string was written as
         * null.
         */
        constructor(parcel: Parcel) : this(
            MoveMoneyType.valueOf(parcel.readString()!!),
            parcel.readDouble(),
            LaunchMode.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The flags argument i is ignored; reordering these writes without changing the
         * constructor would misread every later field.
         */
        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeString(requestType.name)
            parcel.writeDouble(amount)
            parcel.writeString(flowType.name)
            parcel.writeString(tillNumber)
            parcel.writeString(callBack)
        }

        companion object {

            class BuyGoodsCreator : Parcelable.Creator<BuyGoodsRequest> {
                override fun createFromParcel(parcel: Parcel): BuyGoodsRequest? {
                    return BuyGoodsRequest(parcel)
                }

                override fun newArray(i: Int): Array<BuyGoodsRequest?> {
                    return arrayOfNulls(i)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<BuyGoodsRequest> =
                BuyGoodsCreator()
        }
    }

    class BillPaymentRequest(
        override val requestType: MoveMoneyType,
        override val amount: Double,
        override val flowType: LaunchMode,
        val businessId: String,
        val billReference: String,
        override val callBack: String
    ) : MiniAppRequest(), Parcelable {

        /**
         * The business id, not billReference, is reported as the target.
         */
        override val target: String
            get() = businessId

        /**
         * Six reads match six writes, with businessId before billReference; because both are
         * strings, swapping either side would exchange them silently rather than fail.
         */
        constructor(parcel: Parcel) : this(
            MoveMoneyType.valueOf(parcel.readString()!!),
            parcel.readDouble(),
            LaunchMode.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeString(requestType.name)
            parcel.writeDouble(amount)
            parcel.writeString(flowType.name)
            parcel.writeString(businessId)
            parcel.writeString(billReference)
            parcel.writeString(callBack)
        }

        companion object {

            class BillPaymentCreator : Parcelable.Creator<BillPaymentRequest> {
                override fun createFromParcel(parcel: Parcel): BillPaymentRequest? {
                    return BillPaymentRequest(parcel)
                }

                override fun newArray(i: Int): Array<BillPaymentRequest?> {
                    return arrayOfNulls(i)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<BillPaymentRequest> =
                BillPaymentCreator()
        }
    }

    class MsisdnRequest(
        override val requestType: MoveMoneyType,
        override val amount: Double,
        override val flowType: LaunchMode,
        val msisdn: String,
        override val callBack: String
    ) : MiniAppRequest(), Parcelable {

        override val target: String
            get() = msisdn

        /**
         * Same read order as writeToParcel, with the msisdn as the fourth value read.
         */
        constructor(parcel: Parcel) : this(
            MoveMoneyType.valueOf(parcel.readString()!!),
            parcel.readDouble(),
            LaunchMode.valueOf(parcel.readString()!!),
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeString(requestType.name)
            parcel.writeDouble(amount)
            parcel.writeString(flowType.name)
            parcel.writeString(msisdn)
            parcel.writeString(callBack)
        }

        companion object {

            class MsisdnCreator : Parcelable.Creator<MsisdnRequest> {
                override fun createFromParcel(parcel: Parcel): MsisdnRequest? {
                    return MsisdnRequest(parcel)
                }

                override fun newArray(i: Int): Array<MsisdnRequest?> {
                    return arrayOfNulls(i)
                }
            }

            /**
             * Exposed the same way as the other CREATORs so Android can rebuild an MsisdnRequest
             * from a parcel.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<MsisdnRequest> =
                MsisdnCreator()
        }
    }
}

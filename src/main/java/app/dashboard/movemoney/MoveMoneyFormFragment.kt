/*
 * Creates the move-money payment form with its transaction type and tab flag stored as fragment
 * arguments. The enum is written through CommonUtils.putEnum rather than directly on the Bundle.
 */
package app.dashboard.movemoney

import android.os.Bundle
import app.config.CommonUtils
import app.movemoney.payform.PaymentFormFragment
import app.movemoney.payform.FragmentProvider
import app.payment.modules.TransactionType

class MoveMoneyFormFragment : PaymentFormFragment("MoveMoneyForm") {

    lateinit var presenter: FragmentProvider

    companion object Companion {

        fun newInstance(transactionType: TransactionType, isTab: Boolean): MoveMoneyFormFragment {

            val fragment =
                MoveMoneyFormFragment()
            val args = Bundle()
            CommonUtils.putEnum(args, "argument_transaction_type", transactionType)
            args.putBoolean("argument_is_tab", isTab)
            fragment.arguments = args
            return fragment
        }
    }
}

package app.dashboard.movemoney2

import androidx.lifecycle.Observer
import app.ui.ErrorCode
import app.ui.ErrorCodeMapper
import com.ixvoza.mpesa.v2.ui.error.ErrorActivity
import com.ixvoza.mpesa.v2.ui.pinpad.PinPadActivity

/**
 * Changes the user interface based on the error code received.
 * If the error code corresponds to an incorrect PIN, it shows the PIN insertion page
 * Else shows a general error page
 */
internal class ErrorCodeObserver<T>(private val fragment: DynamicScreenFragment) : Observer<T> {

    override fun onChanged(errorMessage: T) {
        // T must be a String at runtime; any other value throws ClassCastException here.
        val code = errorMessage as String
        when (ErrorCodeMapper.parseErrorCode(code)) {
            ErrorCode.WRONG_PIN -> {
                val pinIntent = PinPadActivity.createPinRequestIntent(fragment.requireContext())
                pinIntent.putExtra("wrongPin", true)
                // Request code 1 marks the PIN retry and 2 the error page, so the fragment can
                // tell the results apart.
                fragment.startActivityForResult(pinIntent, 1)
            }
            else -> {
                val errorIntent = ErrorActivity.createIntent(fragment.requireContext(), code)
                fragment.startActivityForResult(errorIntent, 2)
            }
        }
    }
}

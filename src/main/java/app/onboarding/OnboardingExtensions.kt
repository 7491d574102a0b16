package app.onboarding

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.config.CommonUtils
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * The onboarding screens share the host activity's view model, so steps they set reach the host.
 */
fun <T : ViewModel> Fragment.provideViewModel(clazz: KClass<T>, qualifier: Qualifier?, parameters: ParametersDefinition?): T =
    getSharedViewModel(qualifier, clazz, parameters)

/**
 * True when the SIM in the device belongs to the home network.
 */
fun Context.isOnNetSim(): Boolean = CommonUtils.isOnNet(this)

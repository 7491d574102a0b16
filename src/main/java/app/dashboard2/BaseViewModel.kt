/*
 * Gives view models an AppLogger from injectLogger(); repository and logger are two getters that
 * both read lazyRepository.value.
 */
package app.dashboard2

import androidx.lifecycle.ViewModel
import app.config.injectLogger
import app.config.security.AppLogger

abstract class BaseViewModel() : ViewModel() {

    val lazyRepository = injectLogger()

    val repository: AppLogger
        get() = lazyRepository.value

    val logger: AppLogger
        get() = lazyRepository.value

}

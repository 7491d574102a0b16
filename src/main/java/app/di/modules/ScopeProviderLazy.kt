package app.di.modules

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

/**
 * Nothing is cached here, so every invoke calls androidContext() again.
 */
class ScopeProviderLazy(private val scope: Scope) : Function0<Context> {
    override fun invoke(): Context = scope.androidContext()
}

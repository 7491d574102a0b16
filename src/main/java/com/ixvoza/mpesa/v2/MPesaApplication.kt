package com.ixvoza.mpesa.v2

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import app.config.AppConfig
import app.config.PerfManager
import app.di.modules.AppModules
import app.language.LanguageManager
import app.manager.AppManager
import app.msisdn.MockMsisdnProvider
import app.startup.ApplicationController
import app.startup.ContextProvider
import app.util2.AppUtils
import org.koin.core.context.startKoin

class MPesaApplication : Application(), ContextProvider {

    companion object {
        @get:JvmName("instance")
        lateinit var instance: MPesaApplication

        @JvmStatic
        fun getInstance(): MPesaApplication = instance
    }

    lateinit var applicationController: ApplicationController

    override val context: Context
        get() = applicationContext

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageManager.wrapContext(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LanguageManager.wrapContext(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The screens look up the activity's toolbar when their view is made and expect the screen
        // they replace to be gone by then, as fragments did before the 1.3 state manager (which
        // keeps the old view until the new one is made): the build's fragment library runs the old way.
        androidx.fragment.app.FragmentManager.enableNewStateManager(false)

        AppConfig.setContext(this)
        PerfManager.setInstance(PerfManager(this, MockMsisdnProvider))
        AppManager.setInstance(AppManager(this))

        if (!AppUtils.isRobolectric()) {
            startKoin(AppModules(this))
            applicationController = ApplicationController(this)
        }
    }
}

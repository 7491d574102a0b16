package app.config3

object BuildFlavors {

    // Map each flavor to the correct package name
    val flavorPackages = mapOf(
        "Tanzania" to "com.example.wallet.tanzania",
        "CustomerAppMz" to "com.example.wallet.mozambique",
        "CustomerAppDrc" to "com.example.wallet.drc",
        "CustomerAppLs" to "com.example.wallet.ls"
    )

    /**
     * Every flavor check below reads this constant and ignores case, so "tanzania" also counts as
     * the Tanzania flavor.
     */
    private const val APP_FLAVOR: String = "Tanzania"
    /**
     * Compared with the Environment2 strings using ==, so case matters here.
     */
    private const val APP_ENVIRONMENT: String = "EnvironGooglePlay"

    /**
     * Checks if the app is running one of the Tanzania, Mz, Drc or Ls build flavors.
     */
    val isTanzaniaFamily: Boolean = APP_FLAVOR.equals("Tanzania", ignoreCase = true) ||
            APP_FLAVOR.equals("CustomerAppMz", ignoreCase = true) ||
            APP_FLAVOR.equals("CustomerAppDrc", ignoreCase = true) ||
            APP_FLAVOR.equals("CustomerAppLs", ignoreCase = true)

    /**
     * Checks if the app is running as a product build (Prod, GooglePlay, or OEM).
     */
    val isStoreBuild: Boolean = Environment2.ENVIRON_PROD.string == APP_ENVIRONMENT ||
            Environment2.ENVIRON_GOOGLE_PLAY.string == APP_ENVIRONMENT ||
            Environment2.ENVIRON_OEM.string == APP_ENVIRONMENT

    /**
     * With APP_ENVIRONMENT "EnvironGooglePlay", this and isStoreBuild are both true, while
     * isWitDevPlay and isMatOrPlay are false.
     */
    val isGooglePlayOrOem: Boolean = Environment2.ENVIRON_GOOGLE_PLAY.string == APP_ENVIRONMENT ||
            Environment2.ENVIRON_OEM.string == APP_ENVIRONMENT

    /**
     * Checks if the app was built for the WitDev environment.
     */
    val isWitDevPlay: Boolean = Environment2.ENVIRON_WIT_DEV.string == APP_ENVIRONMENT

    /**
     * The WitDev build under the name the fraud and favourites checks use.
     */
    @JvmField
    val isDevPlay: Boolean = isWitDevPlay

    /**
     * Checks if the app was built for the WitDev or MAT environment.
     */
    val isMatOrPlay: Boolean = Environment2.ENVIRON_WIT_DEV.string == APP_ENVIRONMENT ||
            Environment2.ENVIRON_MAT.string == APP_ENVIRONMENT

    /**
     * Checks if the app is running as a customer build (Tanzania, Mz, Ls or Drc flavor), excluding the WitDev environment.
     */
    fun isCustomerBuild(): Boolean = !isWitDevPlay && (isTanzaniaFlavor() || isMzFlavor() || isLsFlavor() || isDrcFlavor())

    /**
     * Checks if the app is running the "Tanzania" build flavor.
     */
    @JvmStatic
    fun isTanzaniaFlavor(): Boolean {
        return APP_FLAVOR.equals("Tanzania", ignoreCase = true)
    }

    fun isMzFlavor(): Boolean {
        return APP_FLAVOR.equals("CustomerAppMz", ignoreCase = true)
    }

    fun isDrcFlavor(): Boolean {
        return APP_FLAVOR.equals("CustomerAppDrc", ignoreCase = true)
    }

    fun isLsFlavor(): Boolean {
        return APP_FLAVOR.equals("CustomerAppLs", ignoreCase = true)
    }
}

package app.config

/**
 * Features the server can switch on or off through its app properties; the bool resource of the
 * same name is the default.
 */
object FeatureConfig {

    /** The services screen lists the server-driven services and dynamic screens. */
    fun isDynamicServicesEnabled(): Boolean = AppConfig.getBoolean2("DYNAMIC_SERVICES_ENABLED")

    /** The services screen lists the mini apps. */
    fun isDaldeNixEnabled(): Boolean = AppConfig.getBoolean2("MINI_APPS_ENABLED")
}

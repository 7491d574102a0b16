package app.sms.premium

import android.os.IBinder

/**
 * Reads the system's premium SMS setting of an app (Settings > Apps > Premium SMS access).
 */
object PremiumSmsUtils {

    /** The system's value for "never allow" (SmsUsageMonitor.PREMIUM_SMS_PERMISSION_NEVER_ALLOW). */
    private const val PREMIUM_SMS_PERMISSION_NEVER_ALLOW = 2

    /**
     * True when the premium SMS setting of [packageName] is "never allow", the state its callers
     * handle as "always forbid" (the name is the callers'); false for any other setting and when the
     * system does not let the setting be read.
     */
    @JvmStatic
    fun isPremiumSmsAllowed(packageName: String): Boolean = try {
        val binder = Class.forName("android.os.ServiceManager")
            .getMethod("getService", String::class.java).invoke(null, "isms")
        val sms = Class.forName("com.android.internal.telephony.ISms\$Stub")
            .getMethod("asInterface", IBinder::class.java).invoke(null, binder)
        val permission = sms!!.javaClass.getMethod("getPremiumSmsPermission", String::class.java)
            .invoke(sms, packageName) as Int
        permission == PREMIUM_SMS_PERMISSION_NEVER_ALLOW
    } catch (e: Exception) {
        false
    }
}

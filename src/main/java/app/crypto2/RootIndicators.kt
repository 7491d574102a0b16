package app.crypto2

/**
 * Paths, mount points and packages whose presence on a device marks it as rooted; read by the
 * CHECK_ROOT start-up procedure.
 */
object RootIndicators {

    /** Locations of an su binary. */
    val knownSuPaths = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    )

    /** Commands run with "su" as argument; output means su is on the path. */
    val suBinaryPaths = listOf("/system/xbin/which", "/system/bin/which")

    /** Files left by root tools. */
    val rootFilePaths = listOf(
            "/system/app/Superuser.apk", "/system/etc/init.d/99SuperSUDaemon", "/system/xbin/daemonsu",
            "/system/xbin/busybox", "/dev/com.koushikdutta.superuser.daemon/", "/sbin/.magisk", "/cache/.disable_magisk"
    )

    /** System partitions that are read-only on a device that is not rooted. */
    val systemMountPoints = listOf("/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc")

    /** Packages of root managers and root-only apps. */
    val rootPackages = listOf(
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
            "com.topjohnwu.magisk", "com.kingroot.kinguser", "com.kingo.root", "com.smedialink.oneclickroot",
            "com.zhiqupk.root.global", "com.alephzain.framaroot"
    )
}

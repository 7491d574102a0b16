/*
 * Turns accelerometer readings into a decaying shake score and reacts once it passes a threshold;
 * being a single object, all registrations share one score and last magnitude.
 */
package app.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.config.security.LogFileManager
import app.config.security.LogFileManager.LogFileType
import com.ixvoza.mpesa.v2.MPesaApplication
import kotlin.math.sqrt

/**
 * Provides a way to detect shake gestures on the device using an accelerometer
 */
object ShakeDetector : SensorEventListener {

    private var shakeScore = 10F
    private var mAccelCurrent = SensorManager.GRAVITY_EARTH  //current acceleration including gravity
    private var mAccelLast = SensorManager.GRAVITY_EARTH   //last acceleration including gravity

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // required to implement due to SensorEventListener contract
    }

    override fun onSensorChanged(event: SensorEvent) {

        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        mAccelLast = mAccelCurrent
        // Magnitude including gravity; at rest it is near GRAVITY_EARTH, matching the initial
        // values, so a first still reading gives a delta near zero.
        mAccelCurrent = sqrt((x * x + y * y + z * z).toDouble()).toFloat()

        val delta = mAccelCurrent - mAccelLast
        // From 10, a jump from 9.81 to 13.81 gives 9 + 4 = 13, passing 12; at rest the score loses
        // a tenth per event.
        shakeScore = shakeScore * 0.9f + delta

        if (shakeScore > 12) {
            generateShakeBugReportEmail(MPesaApplication.instance.applicationContext)
        }
    }

    private fun generateShakeBugReportEmail(context: Context) {
        context.packageName
        ArrayList<Any>()
        LogFileManager.getLogFile(LogFileType.LATEST)
        throw NullPointerException()
    }
}

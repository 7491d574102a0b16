/*
 * Loads an RSA public key from a DER-encoded X.509 file in the app's assets, logs the outcome, and
 * returns null instead of throwing on any failure.
 */
package app.config

import android.content.Context
import app.config.security.LoggingBase
import app.util2.AppUtils
import java.io.InputStream
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec

object PublicKeyLoader : LoggingBase() {
    fun loadPublicKey(context: Context): PublicKey? {
        var inputStream: InputStream? = null
        return try {
            inputStream = context.assets.open("ipg_public_key.der")
            val fileBytes = AppUtils.readAllBytes(inputStream)
            // X509EncodedKeySpec expects SubjectPublicKeyInfo DER bytes; other formats throw, and
            // the catch below turns that into null.
            val publicKey = KeyFactory
                .getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(fileBytes))

            log.info("getPublicKeyFromFile key load with success")
            publicKey
        } catch (e: Exception) {
            log.error("getPublicKeyFromFile error getting the public key, e=$e")
            null
        } finally {
            // Runs on both success and failure; inputStream is still null here if opening the
            // asset threw.
            AppUtils.closeQuietly("IPGEncryptor", "getPublicKeyFromFile", inputStream)
        }
    }
}

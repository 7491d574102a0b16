// Stand-in for the maker's security library (com.calmetra.security), which no registry here serves.
// It hides nothing: every value below is this stand-in's own, written in plain form, and reveal,
// revealToString, decode and decodeText hand their argument back unchanged. It decodes none of the
// app's hidden strings. Keys are real JCA work: one AES key per alias, kept in the Android Keystore
// where the platform has it (a device), otherwise generated here and kept for the process (the JVM
// under Robolectric, where the Android Keystore does not exist).
package com.calmetra.security.utils

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyFactory
import java.security.KeyStore
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object EncryptionUtils {

    /** Cipher used with the keys of [getSecretKey]; AES-GCM takes a fresh random IV per value. */
    const val TRANSFORMATION = "AES/GCM/NoPadding"
    const val CIPHER_TRANSFORMATION = TRANSFORMATION

    /** Alias of the Keystore key that wraps the sensitive database's passphrase. */
    const val aesKeyAlias = "standin_sensitive_key"

    /** Alias of the fallback Keystore entry. */
    const val fallbackKeyData = "standin_fallback_key"

    private const val ANDROID_KEY_STORE = "AndroidKeyStore"
    private const val RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    private val processKeys = ConcurrentHashMap<String, SecretKey>()

    /** Passphrase of the on-disk room database; fixed, as the app expects a static key. */
    @JvmStatic
    fun getDbStaticKey(): ByteArray = "standin-room-database-key".toByteArray(Charsets.UTF_8)

    @JvmStatic
    fun reveal(value: ByteArray): ByteArray = value

    @JvmStatic
    fun revealToString(value: String): String = value

    @JvmStatic
    fun decode(value: String): String = value

    @JvmStatic
    fun decodeText(value: String): String = value

    /**
     * The AES key for [alias], created on first use: in the Android Keystore when the platform has
     * one, otherwise a key generated here and kept for the life of the process.
     */
    @JvmStatic
    @Synchronized
    fun getSecretKey(alias: String): SecretKey {
        val keyStore = try {
            KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
        } catch (e: Exception) {
            null
        } ?: return processKeys.getOrPut(alias) {
            KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
        }
        (keyStore.getEntry(alias, null) as? KeyStore.SecretKeyEntry)?.let { return it.secretKey }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        generator.init(
            KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()
        )
        return generator.generateKey()
    }

    /**
     * Encrypts [data] with an RSA public key given as hex of its X.509 (SubjectPublicKeyInfo) form;
     * the result is the cipher text in hex, or null when the key or the data cannot be used.
     */
    @JvmStatic
    fun encryptWithPublicKeyHex(publicKeyHex: String, data: String): String? {
        return try {
            val publicKey = KeyFactory.getInstance("RSA")
                .generatePublic(X509EncodedKeySpec(hexToBytes(publicKeyHex)))
            val cipher = Cipher.getInstance(RSA_TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            cipher.doFinal(data.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }

    private fun hexToBytes(hex: String): ByteArray =
        hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}

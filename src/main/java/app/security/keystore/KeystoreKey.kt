package app.security.keystore

import java.io.ByteArrayOutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

private const val GCM_NO_PADDING = "AES/GCM/NoPadding"
private const val GCM_IV_LENGTH = 12
private const val GCM_TAG_LENGTH = 128

/**
 * KeystoreKey is a wrapper class for AES Keys stored on the Android KeyStore
 */
class KeystoreKey(var secretKey: SecretKey) {

    // Encryption uses a fresh random IV; other modes use the IV of earlier versions,
    // which is the first 12 bytes of the transformation name
    fun createCipher(opmode: Int): Cipher = Cipher.getInstance(GCM_NO_PADDING).apply {
        val spec = if (opmode == Cipher.ENCRYPT_MODE) {
            val iv = ByteArray(GCM_IV_LENGTH)
            SecureRandom().nextBytes(iv)
            GCMParameterSpec(GCM_TAG_LENGTH, iv)
        } else {
            GCMParameterSpec(GCM_TAG_LENGTH, GCM_NO_PADDING.toByteArray(Charsets.UTF_8), 0, GCM_IV_LENGTH)
        }
        init(opmode, secretKey, spec)
    }

    /**
     * Creates a cipher initialised with the given IV
     */
    fun createCipher(opmode: Int, iv: ByteArray): Cipher = Cipher.getInstance(GCM_NO_PADDING).apply {
        init(opmode, secretKey, GCMParameterSpec(GCM_TAG_LENGTH, iv))
    }

    /**
     * Decrypts the given bytes block by block with the given cipher
     */
    fun decryptToString(cipher: Cipher, inputBytes: ByteArray): String? {
        var value: String? = null

        val outputStream = ByteArrayOutputStream()
        var lengthSize = 256
        var offset = 0
        try {
            while (offset < inputBytes.size) {
                if (inputBytes.size - offset < lengthSize) {
                    lengthSize = inputBytes.size - offset
                }
                val cleanValueBytes: ByteArray = cipher.doFinal(inputBytes, offset, lengthSize)
                outputStream.write(cleanValueBytes)
                offset += lengthSize
            }
            value = String(outputStream.toByteArray(), Charsets.UTF_8)
        } catch (e: Exception) {
            // Ignore
        } finally {
            outputStream.close()
        }
        return value
    }
}

/*
 * Encrypts and decrypts strings with an AES key kept in the Android KeyStore, and creates that key
 * under the given alias the first time it is needed. Both encrypt and decrypt call getOrCreateKey,
 * take a GCM cipher from KeystoreKey and pass values around as URL-safe Base64 text. Any failure
 * while loading the key or running the cipher is caught, and the caller only sees a null result.
 * Ciphertext from encrypt begins with its 12-byte IV; decryptGcm reads that prefix and falls back
 * to the key's built-in IV for values stored without one.
 */
package app.security.keystore

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.calmetra.security.utils.EncryptionUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator

object KeystoreCipher {

    /**
     * Name of the platform KeyStore provider. It is used both to load the store and as the
     * KeyGenerator provider, so generated keys are saved in that store.
     */
    private const val keyAlgorithm = "AndroidKeyStore"
    private const val RSA_PKCS1_PADDING = "RSA/ECB/PKCS1Padding"
    /**
     * Number of IV bytes that encrypt puts in front of the ciphertext and decryptGcm removes. It
     * has the same value as KeystoreKey's own IV length.
     */
    private const val GCM_IV_LENGTH = 12

    /**
     * Tries the prefixed layout first: bytes 0 to 11 are the IV and the rest is ciphertext plus a
     * 16-byte tag, so 40 bytes give 28 to decrypt and 12 bytes of text. Input of 12 bytes or less,
     * or any GeneralSecurityException such as a tag mismatch, falls back to legacyCipher, which
     * decrypts the whole array with the IV it was built with.
     */
    private fun decryptGcm(keyHolder: KeystoreKey, legacyCipher: Cipher, data: ByteArray): ByteArray {
        if (data.size > GCM_IV_LENGTH) {
            try {
                val cipher = keyHolder.createCipher(Cipher.DECRYPT_MODE, data.copyOfRange(0, GCM_IV_LENGTH))
                return cipher.doFinal(data, GCM_IV_LENGTH, data.size - GCM_IV_LENGTH)
            } catch (e: GeneralSecurityException) {
                // Value written by an earlier version without a stored IV
            }
        }
        return legacyCipher.doFinal(data)
    }

    fun getKeyStoreEntryName(): String {
        return EncryptionUtils.decodeText(EncryptionUtils.aesKeyAlias)
    }

    fun getKeystorePinEntryName(): String {
        return EncryptionUtils.decodeText(EncryptionUtils.fallbackKeyData)
    }

    /**
     * Returns the AES key for the alias, generating one if the alias is absent. Returns null when
     * the store cannot be loaded or the entry is not a secret key. Each step catches and drops its
     * own exceptions, so a failed generation still reaches the lookup below.
     */
    fun getOrCreateKey(keyStoreEntryName: String): KeystoreKey? {
        var keyInstance: KeystoreKey? = null
        var ks: KeyStore? = null
        try {
            ks = KeyStore.getInstance(keyAlgorithm)
            // The store must be loaded before it can be queried. If load throws, ks stays set but
            // unloaded, the later calls throw KeyStoreException, their catches swallow it, and the
            // result is null.
            ks.load(null)
        } catch (e: KeyStoreException) {
            e.toString()
        } catch (e: CertificateException) {
            e.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.toString()
        } catch (e: IOException) {
            e.toString()
        }
        if (ks != null) {
            try {
                if (!ks.containsAlias(keyStoreEntryName)) {
                    val keyGenerator = KeyGenerator.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES,
                        keyAlgorithm
                    )
                    // The key is limited to GCM with no padding. Turning off required randomized
                    // encryption lets KeystoreKey supply its own IV when encrypting.
                    keyGenerator.init(
                        KeyGenParameterSpec.Builder(
                            keyStoreEntryName,
                            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                        )
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(false)
                            .build()
                    )
                    // generateKey also saves the key under the alias, so later calls find it
                    // through getEntry.
                    val key = keyGenerator.generateKey()
                    keyInstance = KeystoreKey(key)
                }
            } catch (e: KeyStoreException) {
                e.toString()
            } catch (e: NoSuchProviderException) {
                e.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.toString()
            } catch (e: InvalidAlgorithmParameterException) {
                e.toString()
            }
            if (keyInstance == null) {
                try {
                    // Reached when the alias already exists or generation failed. If the alias
                    // holds a non-secret entry, the safe cast gives null and the method returns
                    // null.
                    val secretKeyEntry = ks.getEntry(keyStoreEntryName, null) as? KeyStore.SecretKeyEntry
                    if (secretKeyEntry != null) {
                        keyInstance = KeystoreKey(secretKeyEntry.secretKey)
                    }
                } catch (e: KeyStoreException) {
                    e.toString()
                } catch (e: NoSuchAlgorithmException) {
                    e.toString()
                } catch (e: UnrecoverableEntryException) {
                    e.toString()
                }
            }
        }
        return keyInstance
    }

    /**
     * Returns null when no key is available, the input is null or the cipher throws; context is
     * not read.
     */
    fun encrypt(context: Context, cleanValue: String?, keyStoreEntryName: String): String? {
        val keyHolder = getOrCreateKey(keyStoreEntryName)
        var value: String? = null
        if (keyHolder != null && cleanValue != null) {
            try {
                val cipher = keyHolder.createCipher(Cipher.ENCRYPT_MODE)
                var encryptedValue: String?
                if (cipher.getAlgorithm() == RSA_PKCS1_PADDING) {
                    val inputBytes = cleanValue.toByteArray(Charsets.UTF_8)
                    val outputStream = ByteArrayOutputStream()
                    var lengthSize = 245
                    var offset = 0
                    var encryptedValueHolder: String? = null
                    try {
                        while (offset < inputBytes.size) {
                            if (inputBytes.size - offset < lengthSize) {
                                lengthSize = inputBytes.size - offset
                            }
                            val encryptedValueBytes: ByteArray =
                                cipher.doFinal(inputBytes, offset, lengthSize)
                            outputStream.write(encryptedValueBytes)
                            offset += lengthSize
                        }
                        encryptedValueHolder =
                            Base64.encodeToString(outputStream.toByteArray(), Base64.URL_SAFE)
                    } catch (e: Exception) {
                        // Ignore
                    } finally {
                        outputStream.close()
                    }
                    encryptedValue = encryptedValueHolder
                } else {
                    val inputBytes = cleanValue.toByteArray(Charsets.UTF_8)
                    // The IV comes first, then the ciphertext with its tag: 5 input bytes become
                    // 12 + 5 + 16 = 33 bytes. decryptGcm depends on this order.
                    val encryptedValueBytes = cipher.iv + cipher.doFinal(inputBytes)
                    encryptedValue = Base64.encodeToString(encryptedValueBytes, Base64.URL_SAFE)
                }
                value = encryptedValue
            } catch (e: GeneralSecurityException) {
                e.toString()
            }
        }
        return value
    }

    /**
     * Works like encrypt in reverse and returns null on a missing key, null input or a failed
     * decryption.
     */
    fun decrypt(context: Context, encryptedValue: String?, keyStoreEntryName: String): String? {
        val keyHolder = getOrCreateKey(keyStoreEntryName)
        var cleanValue: String? = null
        if (keyHolder != null && encryptedValue != null) {
            try {
                // This cipher carries KeystoreKey's fixed IV and is used only when decryptGcm
                // falls back to it.
                val cipher = keyHolder.createCipher(Cipher.DECRYPT_MODE)
                val encryptedValueDecoded =
                    Base64.decode(encryptedValue, Base64.URL_SAFE)
                if (cipher.getAlgorithm() == RSA_PKCS1_PADDING) {
                    cleanValue = keyHolder.decryptToString(cipher, encryptedValueDecoded);
                } else {
                    val inputBytes = decryptGcm(keyHolder, cipher, encryptedValueDecoded)
                    cleanValue = String(inputBytes, Charsets.UTF_8)
                }
            } catch (e: GeneralSecurityException) {
                e.toString()
            }
        }
        return cleanValue
    }

}

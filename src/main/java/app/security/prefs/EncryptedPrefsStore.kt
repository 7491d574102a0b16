/*
 * Gives the app one lazily built SharedPreferences whose keys and values are encrypted with a
 * keystore-backed master key. The first getEncryptedPrefs call builds the key spec, the master key
 * and the encrypted file, then caches the result in this singleton. Later calls, including those
 * from putValue, reuse the cached instance, so only the first call's Context is used.
 */
package app.security.prefs

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties.BLOCK_MODE_GCM
import android.security.keystore.KeyProperties.ENCRYPTION_PADDING_NONE
import android.security.keystore.KeyProperties.PURPOSE_DECRYPT
import android.security.keystore.KeyProperties.PURPOSE_ENCRYPT
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.config.security.LoggingBase
import app.security.keystore.KeystoreCipher

object EncryptedPrefsStore : LoggingBase() {

    /**
     * Set once by the first getEncryptedPrefs call and returned unchanged after that.
     */
    private lateinit var sharedPreferences: SharedPreferences

    fun getEncryptedPrefs(context: Context): SharedPreferences {
       if (!::sharedPreferences.isInitialized) {
            // The key is 256-bit AES in GCM mode without padding, usable for both encryption and
            // decryption, and stored under the alias from KeystoreCipher.
            val spec = KeyGenParameterSpec.Builder(KeystoreCipher.getKeyStoreEntryName(), PURPOSE_ENCRYPT or PURPOSE_DECRYPT)
                .setBlockModes(BLOCK_MODE_GCM)
                .setEncryptionPaddings(ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build()

            val masterKey = MasterKey.Builder(context, KeystoreCipher.getKeyStoreEntryName())
                .setKeyGenParameterSpec(spec)
                .build()
            // Pref names use deterministic AES256_SIV, so the same key always maps to the same
            // stored entry, while values use AES256_GCM.
            sharedPreferences = EncryptedSharedPreferences.create(
                context,
                "EncryptedPreferences",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
       }
       return sharedPreferences
    }

    internal fun putValue(context: Context, key: String, value: Any) {
        val editor = getEncryptedPrefs(context).edit()

        // Only these five types are written. A Double such as 1.5 falls to the else branch and is
        // logged but not stored, while 1.5f is stored as a Float.
        when(value) {
            is Int    -> editor.putInt(key, value)
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float   -> editor.putFloat(key, value)
            is Long    -> editor.putLong(key, value)
            else -> log.error("error inserting $key. Type of $value not supported")
        }
        // apply updates the in-memory prefs at once and writes to disk in the background, so
        // callers are not blocked.
        editor.apply()
    }
}

/*
 * Wraps JCE calls for AES-GCM encryption and decryption and for turning an ECDH key agreement into
 * an AES key. A check at class load records in gcmSupported whether GCMParameterSpec exists on
 * this runtime.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
    static {
        boolean gcmPresent = false;
        try {
            Class.forName("javax.crypto.spec.GCMParameterSpec");
            gcmPresent = true;
        } catch (ClassNotFoundException | LinkageError e) {
            gcmPresent = false;
        } finally {
            gcmSupported = gcmPresent;
        }
    }

    /**
     * Has no initializer, so the value set by the static block above stays; an initializer here
     * would run after the block and overwrite it.
     */
    public static boolean gcmSupported;

    public static final SecretKeySpec toAesKey(byte[] secret) {
        return new SecretKeySpec(secret, "AES");
    }

    public static byte[] decryptGcm(byte[] encrypted, SecretKey key, AlgorithmParameterSpec spec)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, spec);
        // A wrong key, a wrong IV or altered data fails the tag check here with
        // AEADBadTagException, a kind of BadPaddingException.
        return cipher.doFinal(encrypted);
    }

    public static byte[] encryptGcm(byte[] raw, SecretKey key, AlgorithmParameterSpec spec)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        // The result is the ciphertext followed by the authentication tag, whose length the spec
        // sets.
        return cipher.doFinal(raw);
    }

    public static SecretKeySpec deriveEcdhKey(PrivateKey privateKey, PublicKey publicKey, int aesKeySize)
            throws InvalidKeyException, NoSuchAlgorithmException {
        KeyAgreement ecdh = KeyAgreement.getInstance("ECDH");
        ecdh.init(privateKey);
        ecdh.doPhase(publicKey, true);
        byte[] secret = ecdh.generateSecret();
        // Keeps the first aesKeySize/8 bytes of the shared secret, so 128 takes 16 of a P-256
        // secret's 32 bytes; asking for more than the secret holds pads with zero bytes.
        byte[] aesKey = Arrays.copyOf(secret, aesKeySize / 8);
        return CryptoHelper.toAesKey(aesKey);
    }
}

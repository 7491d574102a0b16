package app.crypto2;

/**
 * holds the result of aes encryption, both encrypted text and initialisation vector which was used for the encryption
 */
public class EncryptedPayload {
    /**
     * Both fields hold single-line Base64 text, as produced by encryptAes.
     */
    public String cipherText;
    public String iv;

    public EncryptedPayload(String cipherText, String iv) {
        this.cipherText = cipherText;
        this.iv = iv;
    }
}

package app.crypto2;

import android.util.Base64;

import com.calmetra.commonUtils.exceptions.MPesaDecoderException;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * helper methods frequently used in encryption and decryption
 */
public class CryptoHelper {
    public static final BigInteger modulus = new BigInteger("19111856926162247061161907363517530190627665517736792939587343464756902996898171006471093621266362434340704921058602731749509714289753411482233338372173454283090956625524921797917374163523207374995935503772671378436601168278482446157698324779108284237162684454031117967491220617022740492292169391876175334577309234420214349794644577419648023954069123964481198551471442722005015649643128990327768247975053224766282395178039891120069260495729535524099535995654069229518336811544147024611145434019017496750697201172830103562139353123520229470237775863281922859437179041287825923943512225913941250027201301961541951599181");
    public static final BigInteger generator = new BigInteger("2");

    /**
     * Base64 encodes the byte array and returns the String
     *
     * @param someData some byte array
     * @return encoded bytes as a string
     */
    public static String base64Encode(byte[] someData) {
        // NO_WRAP keeps the output on one line. Base64 output is ASCII, so the default charset
        // used by new String does not change it.
        return new String(Base64.encode(someData, Base64.NO_WRAP));
    }

    /**
     * convert a hex encoded X.509 RSA public key to a PublicKey object
     *
     * @throws NoSuchAlgorithmException if RSA is not available
     * @throws InvalidKeySpecException  if the data is no valid X.509 key
     */
    public static PublicKey parsePublicKey(String hexPublicKey) throws MPesaDecoderException,
            NoSuchAlgorithmException, InvalidKeySpecException {
        char[] hexCharArray = hexPublicKey.toCharArray();
        byte[] decodedBytes;

        try {
            int length = hexCharArray.length;
            // Each byte needs two hex digits, so odd lengths are rejected; 10 chars give 5 bytes.
            if ((length & 1) != 0) {
                throw new DecoderException("Odd number of characters.");
            }
            decodedBytes = new byte[length >> 1];
            // two hex digits make one byte
            for (int i = 0, j = 0; j < length; i++) {
                // The first digit forms the high nibble and the second the low nibble; digit
                // values 10 and 15 give 0xAF.
                int value = HexDigits.digit(hexCharArray[j], j) << 4;
                j++;
                value = value | HexDigits.digit(hexCharArray[j], j);
                j++;
                decodedBytes[i] = (byte) (value & 0xFF);
            }
        } catch (DecoderException de) {
            Arrays.toString(hexCharArray);
            // Only hex decoding errors are wrapped here. Errors from the key factory pass through
            // unchanged as the declared exceptions.
            throw new MPesaDecoderException(de);
        }
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        return publicKey;
    }


    /**
     * decrypts the base64encoded cipherText with iv and secret
     *
     * @param cipherText base64 encoded cipher text
     * @param iv         base64 encoded iv
     * @param secret     aes secret key
     * @return decrypted byte array
     */
    public static byte[] decryptAes(String cipherText, String iv, SecretKey secret) {
        // A decoding failure leaves these arrays null. Any later failure in init or doFinal then
        // makes the method return null instead of throwing.
        byte[] cipherTextBytes = null;
        byte[] ivEncodedBytes = null;
        try {
            cipherTextBytes = Base64.decode(cipherText.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        try {
            ivEncodedBytes = Base64.decode(iv.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
        }
        byte[] decryptedBytes = null;
        try {
            AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance("AES");
            // For AES in CBC mode the IV must be 16 bytes, the AES block size.
            algorithmParameters.init(new IvParameterSpec(ivEncodedBytes));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secret, algorithmParameters);
            decryptedBytes = cipher.doFinal(cipherTextBytes);
        } catch (Exception e) {
            secret.getEncoded();
        }
        return decryptedBytes;
    }

    public static EncryptedPayload encryptAes(byte[] plainTextBytes, SecretKey secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // No IV is supplied, so the provider picks one. It is read back and returned with the
            // ciphertext so decryption can use the same value.
            cipher.init(Cipher.ENCRYPT_MODE, secret);
            byte[] iv = cipher.getIV();
            byte[] ciphertextBytes = cipher.doFinal(plainTextBytes);
            String ciphertext = base64Encode(ciphertextBytes);
            String ivEncoded = base64Encode(iv);
            EncryptedPayload ep = new EncryptedPayload(ciphertext, ivEncoded);
            return ep;
        } catch (Exception e) {
            // Any failure here, including a bad key, returns null instead of throwing.
            secret.getEncoded();
            return null;
        }
    }

    /** commons-codec's Hex.toDigit (protected there): one hex digit's value, or DecoderException. */
    private static final class HexDigits extends Hex {
        static int digit(char ch, int index) throws DecoderException {
            return Hex.toDigit(ch, index);
        }
    }
}

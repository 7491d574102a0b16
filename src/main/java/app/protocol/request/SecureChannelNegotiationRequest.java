/*
 * Encodes the secure-channel negotiation payload: a 16-bit header followed by the raw public key.
 * The header packs a cipher code, a key-algorithm code and the key length. readPayload unpacks the
 * header, resolves both codes and then reads exactly the announced number of key bytes.
 * writePayload packs the same fields back in the same layout. The response flag passed to
 * BaseMessage is shown in toString as "Response" or "Request".
 */
package app.protocol.request;

import app.codes.EncryptionMode;
import app.codes.KeyAlgorithm;
import app.codes.MessageType;
import app.codec.HexUtils;
import app.model.BcdBuffer;
import app.sms.securechannel.BaseMessage;

import java.io.Serializable;
import java.util.Arrays;

public class SecureChannelNegotiationRequest extends BaseMessage implements Serializable {
    public KeyAlgorithm keyAlgorithm;
    public EncryptionMode negotiatedCipher;
    public byte[] publicKey;

    public SecureChannelNegotiationRequest() {
        super(MessageType.SC_NEGOTIATION, false);
    }

    /**
     * Lets the answering side build the same payload with the response flag set.
     */
    public SecureChannelNegotiationRequest(boolean response) {
        super(MessageType.SC_NEGOTIATION, response);
    }

    // Header short: cipher in bits 12-15, key algorithm in bits 9-11, key length minus one in bits 0-8
    @Override
    public void readPayload(BcdBuffer input) {
        // Masking with 0xFFFF turns the signed short into the range 0 to 65535, so the shifts
        // below see all 16 bits.
        int head = (int) (((short) input.buffer.getShort()) & 0xFFFF);
        negotiatedCipher = EncryptionMode.fromCode((head & 0xF000) >> 12);
        int bits = (head & 0xE00) >> 9;
        // The key bytes are read only after an algorithm code matches. Unknown codes fall out of
        // the loop to the shared lookup error, with no key consumed.
        for (KeyAlgorithm ka : KeyAlgorithm.values()) {
            if (ka.code == bits) {
                keyAlgorithm = ka;
                // The length is stored minus one, so nine bits cover keys of 1 to 512 bytes. For
                // example, header 0x1440 gives cipher 1, algorithm 2 and a key length of 0x40 + 1
                // = 65.
                int keyLen = (head & 0x1FF) + 1;
                publicKey = new byte[keyLen];
                input.buffer.get(publicKey);
                return;
            }
        }
        throw KeyAlgorithm.LOOKUP_ERROR;
    }

    @Override
    public BcdBuffer writePayload(BcdBuffer input) {
        // Each part is masked to its own field so that it cannot spill into a neighbour. Algorithm
        // 2, cipher 1 and a 65-byte key pack as 0x400 | 0x1000 | 0x40 = 0x1440.
        int alg = (keyAlgorithm.code << 9) & 0xE00;
        int mode = (negotiatedCipher.code << 12) & 0xF000;
        // Only key lengths from 1 to 512 survive the nine-bit mask. The full array is still
        // written after the header.
        int keyLen = (publicKey.length - 1) & 0x1FF;
        input.buffer.putShort((short) (alg | mode | keyLen));
        input.buffer.put(publicKey);
        return input;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SecureChannelNegotiationRequest)) return false;
        if (!super.equals(o)) return false;
        SecureChannelNegotiationRequest that = (SecureChannelNegotiationRequest) o;
        return keyAlgorithm == that.keyAlgorithm &&
                negotiatedCipher == that.negotiatedCipher &&
                Arrays.equals(publicKey, that.publicKey);
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(new Object[]{super.hashCode(), keyAlgorithm, negotiatedCipher});
        result = 31 * result + Arrays.hashCode(publicKey);
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"SecureChannelNegotiation\" : { ")
                .append(response ? "\"Response\"" : "\"Request\"")
                .append(" : { \"keyAlgorithm\" : \"").append(keyAlgorithm)
                .append("\", \"negotiatedCipher\" : \"").append(negotiatedCipher)
                .append("\", \"publicKey\" : \"").append(HexUtils.hexDump(publicKey))
                .append("\" }}, ");
        return sb.append(super.toString()).append('}').toString();
    }
}

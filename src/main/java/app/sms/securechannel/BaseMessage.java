/*
 * Holds the header fields shared by every secure-channel SMS message and leaves payload reading
 * and writing to subclasses. SmsSession fills these fields while decoding and reads them while
 * encoding, calling updateXHeaderFlag before it writes the flag byte.
 */
package app.sms.securechannel;

import app.codec.HexUtils;
import app.codes.EncryptionMode;
import app.codes.MessageType;
import app.model.BcdBuffer;

import java.io.Serializable;
import java.util.Arrays;

public abstract class BaseMessage implements Serializable {

	public final MessageType messageType;
	public final boolean response;
	public boolean hasXHeader;
	/**
	 * Boxed so that null means no ID has been assigned yet; SmsSession assigns one when encoding,
	 * and getMessageId reads null as 0.
	 */
	public Integer messageId;
	public boolean compressed;
	public EncryptionMode cipher;
	/**
	 * Optional explicit IV carried in the extended header; null when the message carries none.
	 */
	public byte[] iv;

	public BaseMessage(MessageType messageType, boolean isResponse) {
		this.messageType = messageType;
		this.response = isResponse;
	}

	public int getMessageId() {
		return messageId == null ? 0 : messageId;
	}

	public abstract void readPayload(BcdBuffer in);

	public abstract BcdBuffer writePayload(BcdBuffer out);

	/**
	 * Decides whether an extended header is written: true when compressed or when the cipher is
	 * anything but NO_ENCRYPTION, a null cipher included.
	 */
	public void updateXHeaderFlag() {
		if (compressed || !EncryptionMode.NO_ENCRYPTION.equals(cipher))
			hasXHeader = true;
		else
			hasXHeader = false;
	}
	
	/**
	 * True only when every bit of flag is set in data, e.g. data 0xC3 with flag 0x40 gives true,
	 * with flag 0x0C false.
	 */
	public static final boolean hasFlag(int data, int flag) {
		return (data & flag) == flag;
	}
	
	@Override
	public boolean equals(Object obj) {
		// messageId is compared by value with two nulls equal, and iv by content, so equal
		// messages also get equal hash codes below.
		if (this == obj)
			return true;
		if (!(obj instanceof BaseMessage))
			return false;

		BaseMessage other = (BaseMessage) obj;
		return this.response == other.response &&
			this.hasXHeader == other.hasXHeader &&
		    (this.messageId == null && other.messageId == null
		    || (this.messageId != null && other.messageId != null && this.messageId.compareTo(other.messageId) == 0)) &&
			this.compressed == other.compressed &&
			this.messageType == other.messageType &&
			this.cipher == other.cipher &&
			Arrays.equals(this.iv, other.iv);
	}

	@Override
	public int hashCode() {
		int result = Arrays.hashCode(new Object[]{messageType, response, hasXHeader, messageId, compressed, cipher});
		result = 31*result + Arrays.hashCode(iv);
		return result;
	}

    @Override
    public String toString() {
        return new StringBuilder("\"BaseMessage\" : { ")
                .append("\"messageType\" : \"").append(messageType).append("\"")
                .append(", \"isResponse\" : \"").append(response).append("\"")
                .append(", \"hasXHeader\" : \"").append(hasXHeader).append("\"")
                .append(", \"messageId\" : \"").append(messageId).append("\"")
                .append(", \"isCompressed\" : \"").append(compressed).append("\"")
                .append(", \"cipher\" : \"").append(cipher).append("\"")
                .append(", \"iv\" : \"").append(HexUtils.hexDump(iv)).append("\"")
                .append("}")
                .toString();
    }

    public void setMessageId(int messageId2) {
        this.messageId = messageId2;

    }
}

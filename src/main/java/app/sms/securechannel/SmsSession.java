/*
 * Keeps the per-MSISDN state of a secure SMS channel and converts raw messages to message objects
 * and back. parseMessage reads the flag byte, message ID and optional extended header, decrypts
 * with AES-GCM under sharedSecret when a cipher is signalled, and hands cleartext to readPayload;
 * encodeMessage writes the same layout into at most 140 bytes. createKeyExchangeRequest and
 * handleKeyExchange run an EC key agreement that sets myPrivateKey and sharedSecret.
 * sessionStatus, lastMessageId and baseIv are shared by both directions and move as messages are
 * parsed and encoded, so a negotiation must be parsed, handled and then its reply encoded, in that
 * order.
 */
package app.sms.securechannel;

import app.channel.MessageChannel;
import app.codec.HexUtils;
import app.codes.EncryptionMode;
import app.codes.ErrorCode;
import app.codes.KeyAlgorithm;
import app.codes.MessageType;
import app.crypto.CryptoHelper;
import app.model.BcdBuffer;
import app.protocol.request.transaction.CompleteOperationRequest;
import app.protocol.request.MsisdnAssociationRequest;
import app.protocol.request.SecureChannelNegotiationRequest;
import app.protocol.request.QueryMsisdnRequest;
import app.protocol.request.transaction.OperationRequest;
import app.protocol.request.transaction.TransactionBaseRequest;
import app.protocol.transaction.UnauthenticatedTransactionBaseRequest;
import app.protocol.response.SecureChannelNegotiationResponse;
import app.protocol.response.TransportProtocolError;
import app.protocol.response.QueryMsisdnResponse;
import app.response.transaction.OperationResponse;
import app.response.transaction.PaymentTransactionResponse;
import app.unauthenticated.response.UnauthenticatedTransactionBaseResponse;

import app.config.CommonUtils;

import com.dortatra.mpesa.sms.communication.objects.exceptions.TransportProtocolException;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SmsSession implements Serializable {

	/**
	 * PUBKEY_SENT follows encoding a negotiation request, PUBKEY_RECEIVED follows parsing one,
	 * SECURE_CHANNEL follows encoding the reply or handling the response; INSECURE_CHANNEL is set
	 * by the first message in either direction.
	 */
	public enum SessionStatus {
		UNINITIALIZED, PUBKEY_SENT, PUBKEY_RECEIVED, SECURE_CHANNEL, INSECURE_CHANNEL
	}
	
	/**
	 * Static and shared by all sessions; getSession looks sessions up with createMessage and
	 * stores new ones with send, so it must be set before getSession is called.
	 */
	public static MessageChannel sessionStore;
	public final String srcMsisdn;

	public EncryptionMode encryptionCipher;
	/**
	 * Raw bytes of the 128-bit ECDH-derived key; while null, decrypting raises an ENCRYPTION_FAULT
	 * and encrypting an IllegalStateException.
	 */
	public byte[] sharedSecret;
	/**
	 * Session IV from which nonces are made by XOR with the message ID; replaced whenever a
	 * message carries an explicit IV.
	 */
	public byte[] baseIv;
	public PrivateKey myPrivateKey;
	public int initialMessageId;
	/**
	 * Most recent message ID seen or sent; requests without an ID take the next value and
	 * responses reuse it.
	 */
	public int lastMessageId;
	public SessionStatus sessionStatus = SessionStatus.UNINITIALIZED;

	public SmsSession(String srcMsisdn) {
		this.srcMsisdn = srcMsisdn;
	}
	
	/**
	 * Returns the stored session for the MSISDN, or creates one in UNINITIALIZED state and stores
	 * it before returning it.
	 */
	public static SmsSession getSession(String srcMsisdn) {
		SmsSession session = sessionStore.createMessage(srcMsisdn);
		
		if (session == null) {
			// No session stored for this MSISDN yet
			session = new SmsSession(srcMsisdn);
			sessionStore.send(session);
		}
		
		return session;
	}

	/**
	 * Parse a message to a BaseMessage object
	 *
	 * NOTE: This method has side-effects on the SMS Session
	 * e.g. A received Secure Channel negotiation request resets the session's
	 *      keys and sets the encryptionCipher member field to NO_ENCRYPTION
	 *
	 * @param message
	 *            the message to be parsed
	 * @return the parsed message, as a BaseMessage object
	 */
	public BaseMessage parseMessage(byte[] message) throws TransportProtocolException {

		BaseMessage baseMessage;
		// Fixed at UNINITIALIZED; an incoming negotiation request resets sessionStatus to this
		// value below.
		final SessionStatus originalSessionStatus = SessionStatus.UNINITIALIZED;

		// Flag byte layout: bit 7 marks a response and the low five bits hold the type code, e.g.
		// 0x83 is a response with code 3; bit 6 is read again below.
		int flag = message[0];
		boolean isResponse = BaseMessage.hasFlag(flag, 128);
		byte messageType = (byte) (flag & 0x1f);

		boolean validType = false;
		MessageType msgType = null;
		MessageType[] messageTypes = MessageType.values();
		// Linear search of the MessageType codes; a code with no match raises the shared lookup
		// error.
		for (int i = 0; i < messageTypes.length; i++) {
			msgType = messageTypes[i];
			if (msgType.code == messageType) {
				validType = true;
				break;
			}
		}

		if (!validType) {
			throw MessageType.LOOKUP_ERROR;
		}

		// Selects the concrete class by type and direction; pairs with no class, such as an error
		// request or an MSISDN info response, stay null and are rejected below.
		switch (msgType) {
		case ERROR:
			baseMessage = isResponse ? new TransportProtocolError() : null;
			break;
		case SC_NEGOTIATION:
            baseMessage = isResponse ? new SecureChannelNegotiationResponse()
                    : new SecureChannelNegotiationRequest();
			break;
		case PAYMENT_TRANSACTION:
            baseMessage = isResponse ? new PaymentTransactionResponse()
                    : new TransactionBaseRequest();
			break;
		case COMPLETE_OPERATION:
            baseMessage = isResponse ? new OperationResponse(true)
                    : new CompleteOperationRequest();
			break;
		case MSISDN_INFO:
            baseMessage = isResponse ? null : new MsisdnAssociationRequest();
			break;
		case QUERY_MSISDN:
            baseMessage = isResponse ? new QueryMsisdnResponse()
                    : new QueryMsisdnRequest();
			break;
		case UNAUTHENTICATED_TRANSACTION:
            baseMessage = isResponse ? new UnauthenticatedTransactionBaseResponse()
                    : new UnauthenticatedTransactionBaseRequest();
			break;
		case START_OPERATION:
            baseMessage = isResponse ? new OperationResponse()
                    : new OperationRequest();
			break;
		default:
			baseMessage = null;
		}

		if (baseMessage == null) {
			throw new UnsupportedOperationException(String.format("Message Type (0x%X) is NOT supported", msgType.code));
		}

		BcdBuffer in = BcdBuffer.wrap(message);
		in.buffer.order(ByteOrder.BIG_ENDIAN);
		// Header from the start of the message: the flag byte tested for 0x40, the extended-header
		// bit, then a big-endian 16-bit ID masked so 0xFFFF reads as 65535, not -1.
		baseMessage.hasXHeader = BaseMessage.hasFlag(in.readUnsignedByte(), 0x40);
		baseMessage.messageId = in.buffer.getShort() & 0xffff;

		if (baseMessage.hasXHeader) {
			// Bit 7 signals a cipher; the low five bits count one cipher byte plus the IV, e.g.
			// 0x8D means a cipher byte and a 12-byte IV, 0x81 a cipher byte and no IV, 0x80
			// AES_128_GCM with no cipher byte.
			int xHeaderFlags = in.readUnsignedByte();

			int ivSize = xHeaderFlags & 0x1f;
			if (BaseMessage.hasFlag(xHeaderFlags, 0x80)) {
				if (ivSize != 0) {
					int cipherFlags = in.readUnsignedByte();
					// Low four bits of the cipher byte give the mode, bit 7 the compression flag.
					baseMessage.cipher = EncryptionMode.fromCode((byte) (cipherFlags & 15));
					baseMessage.compressed = BaseMessage.hasFlag(cipherFlags, 0x80);
					if (baseMessage.compressed) {
						// TODO: Need to implement support for compressed messages
						throw new UnsupportedOperationException("Receiving a compressed message which is not yet supported");
					}
					ivSize--;
					if (ivSize > 0) {
						baseMessage.iv = new byte[ivSize];
						in.buffer.get(baseMessage.iv);
					}
				} else {
					baseMessage.cipher = EncryptionMode.AES_128_GCM;
					baseMessage.compressed = false;
				}
			} else {
				baseMessage.cipher = EncryptionMode.NO_ENCRYPTION;
				baseMessage.compressed = false;
			}
		} else {
			baseMessage.cipher = EncryptionMode.NO_ENCRYPTION;
			baseMessage.compressed = false;
		}

		// Decode the message
		if (!EncryptionMode.NO_ENCRYPTION.equals(baseMessage.cipher)) {
			int messageId = baseMessage.messageId;
			EncryptionMode cipher = baseMessage.cipher;
			byte[] iv = baseMessage.iv;
			
			byte[] ciphertext = new byte[in.buffer.remaining()];
			
			in.buffer.get(ciphertext);

			// An explicit IV is used as the nonce and sets baseIv to IV XOR ID; without one the
			// nonce is baseIv XOR this ID, so after ID 5 with IV v, ID 6 decrypts with v XOR 5 XOR
			// 6.
			if (iv != null) {
				baseIv = xorWithIv(messageId, iv);
			} else {
				iv = xorWithIv(messageId, baseIv);
			}

			if (cipher != EncryptionMode.AES_128_GCM) {
				throw new UnsupportedOperationException("Currently only AES_128_GCM is supported");
			}

			final byte[] secret = sharedSecret;
			// A missing secret is reported as an ENCRYPTION_FAULT TransportProtocolException, like
			// the decryption failures below.
			if (secret == null) {
				TransportProtocolError decryptionError = new TransportProtocolError();
				decryptionError.faultCode = ErrorCode.ENCRYPTION_FAULT;
				throw new TransportProtocolException("Trying to decrypt a message without a valid channel", decryptionError);
			}
			
			SecretKeySpec aesKeySpec = CryptoHelper.toAesKey(secret);
			try {
				// GCM with a 128-bit tag when the provider supports it, otherwise the same bytes
				// as a plain IvParameterSpec.
				AlgorithmParameterSpec paramSpec = CryptoHelper.gcmSupported 
						? new GCMParameterSpec(128, iv)
							: new IvParameterSpec(iv);
				// On success the rest of parsing reads the decrypted bytes instead of the original
				// buffer; any crypto failure, a tag mismatch included, becomes an
				// ENCRYPTION_FAULT.
				byte[] cleartext = CryptoHelper.decryptGcm(ciphertext, aesKeySpec, paramSpec);				
				in = BcdBuffer.wrap(cleartext);
			} catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
				TransportProtocolError decryptionError = new TransportProtocolError();
				decryptionError.faultCode = ErrorCode.ENCRYPTION_FAULT;
				throw new TransportProtocolException(new StringBuilder("Error decrypting the message")
					.append(" using cipher ").append(EncryptionMode.AES_128_GCM)
					.toString(), decryptionError, e);
			}
		}

		// The payload is read only after decryption, so readPayload always sees cleartext.
		baseMessage.readPayload(in);

		// An incoming negotiation request drops keys, counters and cipher and returns the session
		// to UNINITIALIZED, so the switch below treats it as a first message.
		if (MessageType.SC_NEGOTIATION.equals(baseMessage.messageType) && !baseMessage.response) {
			sessionStatus = originalSessionStatus;
			sharedSecret = null;
			myPrivateKey = null;
			lastMessageId = 0;
			initialMessageId = 0;
			encryptionCipher = EncryptionMode.NO_ENCRYPTION;
		}

		if (!originalSessionStatus.equals(sessionStatus)) {
			baseMessage.getMessageId();
		}
		
		// A fresh session records its first ID, enters INSECURE_CHANNEL and falls through; in
		// INSECURE_CHANNEL or PUBKEY_SENT sharedSecret is cleared, which handleKeyExchange needs
		// before accepting a response, and a negotiation message moves to PUBKEY_RECEIVED.
		lastMessageId = baseMessage.getMessageId();
		switch (sessionStatus) {
		case UNINITIALIZED:
			initialMessageId = lastMessageId;
			sessionStatus = SessionStatus.INSECURE_CHANNEL;
			encryptionCipher = EncryptionMode.NO_ENCRYPTION;
			// falls through
		case INSECURE_CHANNEL:
		case PUBKEY_SENT:
			sharedSecret = null;
			if (MessageType.SC_NEGOTIATION.equals(baseMessage.messageType)) {
				sessionStatus = SessionStatus.PUBKEY_RECEIVED;
			} else if (MessageType.PAYMENT_TRANSACTION.equals(baseMessage.messageType)) {
				// No status change for a Payment Transaction
			}
			break;
			
		default:
			break;
		}

		return baseMessage;
	}
	
	/**
	 * Encode a message for recipient.
	 * 
	 * NOTE: This method has side-effects on the SMS Session
	 * e.g.  - When responding to a received Secure Channel Negotiation,
	 *         this sets the encryptionCipher member field to the
	 *         negotiated cipher
	 *		 - When initiating a Secure Channel Negotiation, sets the
	 *         encryptionCipher member to NO_ENCRYPTION.
	 *
	 * @param message message to encode
	 * @return the encoded message
	 */
	public byte[] encodeMessage(BaseMessage message) {

		// First message of a session goes out unencrypted; with no ID it takes one from the clock,
		// e.g. 1,000,000 ms / 256 = 3906, masked to 16 bits.
		if (SessionStatus.UNINITIALIZED.equals(sessionStatus)) {
			sessionStatus = SessionStatus.INSECURE_CHANNEL;
			encryptionCipher = EncryptionMode.NO_ENCRYPTION;
			message.cipher = encryptionCipher;
			
			if (!(message.messageId != null ? true : false)) {
				message.setMessageId(initialMessageId = (int) (System.currentTimeMillis() / 256L & 0xffffL));
			}
			lastMessageId = message.getMessageId();
		} else if (!(message.messageId != null ? true : false)) {
			if (message.response) {
				message.setMessageId(lastMessageId);
			} else {
				message.setMessageId(++lastMessageId);
			}
		} else {
			// A preset ID advances lastMessageId only when it is 1 to 8 ahead modulo 65536, e.g.
			// last 65534 and ID 2 gives delta 4; an older or repeated ID leaves it unchanged.
			int delta = ((message.getMessageId() - lastMessageId) & 0xffff);
			if ((delta > 0) && (delta <= 8)) {
				lastMessageId = message.getMessageId();
			}
			if (message.cipher == null) {
				message.cipher = encryptionCipher;
			}
		}

		// Negotiation messages always travel in clear; encoding one in PUBKEY_RECEIVED is the
		// reply and switches to the negotiated cipher, otherwise it is a new request and the
		// session waits in PUBKEY_SENT.
		if (MessageType.SC_NEGOTIATION.equals(message.messageType)) {
			message.cipher = EncryptionMode.NO_ENCRYPTION;
			if (SessionStatus.PUBKEY_RECEIVED.equals(sessionStatus)) {
				// Responding to a received Secure Channel Negotiation:
				// switch to the negotiated cipher
				encryptionCipher = ((SecureChannelNegotiationRequest) message).negotiatedCipher;
				sessionStatus = SessionStatus.SECURE_CHANNEL;
			} else {
				// Initiating a Secure Channel Negotiation, which is sent NOT encrypted
				encryptionCipher = EncryptionMode.NO_ENCRYPTION;
				sessionStatus = SessionStatus.PUBKEY_SENT;
			}
		} else {
			// Any other message
			if (SessionStatus.PUBKEY_RECEIVED.equals(sessionStatus)) {
				throw new IllegalStateException("Need to be responding to Secure Channel negotiation and trying to send a "
						+ message.messageType);
			} else if (SessionStatus.SECURE_CHANNEL.equals(sessionStatus)) {
				message.cipher = encryptionCipher;
			}
		}

		// A response takes its request's message ID, so it gets an IV of its own: from the ID alone it
		// would be sealed under its request's GCM nonce and key
		if (!EncryptionMode.NO_ENCRYPTION.equals(message.cipher) && (baseIv == null || message.response && message.iv == null)) {
			// A supplied IV sets baseIv to IV XOR ID; otherwise 12 random bytes become both baseIv
			// and the message IV, so the peer receives them in the extended header.
			if (message.iv != null) {
				baseIv = xorWithIv(message.getMessageId(), message.iv);
			} else {
				baseIv = new byte[12];
				new SecureRandom().nextBytes(baseIv);
				message.iv = baseIv;
			}
		}

		// The whole encoded message must fit in 140 bytes; ByteBuffer throws
		// BufferOverflowException past that.
		ByteBuffer out = ByteBuffer.allocate(140);
		out.order(ByteOrder.BIG_ENDIAN);

		// Fixed before headers are written, from the cipher settled above.
		boolean messageEncrypted = !EncryptionMode.NO_ENCRYPTION.equals(message.cipher);
		message.updateXHeaderFlag();
		
		// Write the flag byte
		byte b = message.messageType.code;
		if (message.response) {
			b |= 0x80;
		}
		if (message.hasXHeader) {
			b |= 0x40;
		}
		out.put(b);
		
		// Write message ID
		out.putShort(message.messageId.shortValue());
		
		if (message.hasXHeader) {
			// Cipher details are written when compressed, for a non-null cipher other than
			// AES_128_GCM, or for AES_128_GCM with a non-empty IV; otherwise the header is the
			// lone byte 0x80, which the parser reads as AES_128_GCM.
			boolean writeXHeader = message.compressed ? true : 
				(!EncryptionMode.NO_ENCRYPTION.equals(message.cipher) && (message.cipher != null) ?
				(EncryptionMode.AES_128_GCM.equals(message.cipher) ? (message.iv != null && !(message.iv.length == 0)) : true)
					: false);
			if (writeXHeader) {
				byte cipherFlags = message.cipher.code;
				if (message.compressed) {
					cipherFlags |= 0x80;
				}
				byte xHeaderFlags = 0;
				if ((message.iv != null) && (message.iv.length > 0)) {
					// Counts the cipher byte plus the IV, e.g. a 12-byte IV gives 13 and header
					// byte 0x8D; the count must fit in the low five bits.
					xHeaderFlags = (byte) (message.iv.length + 1);
					if (xHeaderFlags != (xHeaderFlags & 0x1f)) {
						throw new UnsupportedOperationException("IV length does not fit in the Extended Header");
					}
				} else if (cipherFlags != 0) {
					xHeaderFlags = 1;
				}
				out.put((byte) (0x80 | (xHeaderFlags & 0x1f)));
				if (xHeaderFlags > 0) {
					out.put(cipherFlags);
					if (xHeaderFlags > 1) { // we check if there's actual IV, not just the EncryptionMode.AES_128_GCM flag
						out.put(message.iv);
					}
				}
			} else {
				out.put((byte) 0x80);
			}	
		}

		// The payload goes to its own buffer so it can be encrypted whole before being appended
		// after the header.
		BcdBuffer outData = new BcdBuffer(ByteBuffer.allocate(140));
		outData.buffer.order(ByteOrder.BIG_ENDIAN);
		
		message.writePayload(outData);
		// Limit set to the written end and position back to 0, so remaining() is the payload
		// length.
		outData.buffer.limit(outData.buffer.position());
		outData.buffer.rewind();

		if (messageEncrypted) {
			int messageId = message.messageId;
			EncryptionMode cipher = message.cipher;
			byte[] iv = message.iv;
			
			if (cipher == null) {
                throw new IllegalStateException("Can't encrypt message with a null cipher object");
			}
			
			byte[] cleartext = new byte[outData.buffer.remaining()];
			
			outData.buffer.get(cleartext);

			// Same nonce rule as parsing, so both sides derive equal nonces from baseIv and the
			// ID.
			if (iv != null) {
				baseIv = xorWithIv(messageId, iv);
			} else {
				iv = xorWithIv(messageId, baseIv);
			}

			if (cipher != EncryptionMode.AES_128_GCM) {
				throw new UnsupportedOperationException("Currently only AES_128_GCM is supported");
			}

			final byte[] secret = sharedSecret;
			// Unlike parsing, a missing secret here is a local state error, not a protocol fault.
			if (secret == null) {
                throw new IllegalStateException("Trying to encrypt a message without a valid channel established");
			}
			
			SecretKeySpec aesKeySpec = CryptoHelper.toAesKey(secret);
			try {
				AlgorithmParameterSpec paramSpec = CryptoHelper.gcmSupported 
						? new GCMParameterSpec(128, iv)
							: new IvParameterSpec(iv);
				byte[] ciphertext = CryptoHelper.encryptGcm(cleartext, aesKeySpec, paramSpec);				
				outData = BcdBuffer.wrap(ciphertext);
			} catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeyException e) {
                throw new IllegalStateException(new StringBuilder("Failure while trying to encrypt a message")
                        .append(" using cipher ").append(EncryptionMode.AES_128_GCM)
                        .toString(), e);
			}
		}

		// Appends the payload, or ciphertext with its GCM tag, after the header.
		out.put(outData.buffer);
		
		// Copies out only the bytes written, not the full 140-byte buffer.
		int size = out.position();
		out.rewind();
		
		byte[] result = new byte[size];
		out.get(result);

		return result;
	}
	
	/**
	 * Only ECDH is accepted and yields an EC key pair of 256-bit key size; any other algorithm
	 * raises UnsupportedOperationException.
	 */
	public final KeyPair generateKeyPair(KeyAlgorithm keyAlgorithm) throws NoSuchAlgorithmException {
		KeyPair result;
		
		switch (keyAlgorithm) {
		
		case ECDH:
			KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC");
			kpg.initialize(256);
			result = kpg.generateKeyPair();
			break;
		
		default:
			throw new UnsupportedOperationException("Currently only support ECDH");
		}
		
		return result;
	}

	/**
	 * Handle a key exchange message received from the other party
	 * 
	 * Note that this method has side-effects on the SmsSession
	 * object
	 * 
	 * @param message The request message sent by another party to initiate key
	 *                exchange or the response sent in reply to a request
	 *                previously sent by THIS party.
	 *            
	 * @return the reply to be sent if this method was called with a request
	 * 			message, NULL otherwise  
	 */
	public SecureChannelNegotiationResponse handleKeyExchange(SecureChannelNegotiationRequest message) 
			throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException {
		
		SecureChannelNegotiationResponse reply = null;

		PublicKey remotePublicKey;
		KeyPair keyPair;

		// A response completes this side's own request: it needs the private key from
		// createKeyExchangeRequest and a cleared secret, derives the secret from the peer's
		// X.509-encoded key and enters SECURE_CHANNEL.
		if (message.response) {
			
			final SecureChannelNegotiationResponse response = (SecureChannelNegotiationResponse) message;
			
			// Response to our own request: derive the shared secret from the other party's public key.
			// This fails if no request of ours is pending
			if ((sharedSecret != null) || (myPrivateKey == null)) {
				throw new IllegalStateException("Unexpected Secure Channel negotiation - no request matches this response");
			}
			
			remotePublicKey = KeyFactory.getInstance("EC")
	                .generatePublic(new X509EncodedKeySpec(response.publicKey));
			
			SecretKey secretKey = CryptoHelper.deriveEcdhKey(myPrivateKey, remotePublicKey, 128);
			sharedSecret = secretKey.getEncoded();
			
			encryptionCipher = response.negotiatedCipher;
			
			sessionStatus = SessionStatus.SECURE_CHANNEL;
			
		} else {
			// A request is answered with a fresh key pair of the requested algorithm; this must
			// follow parseMessage, which clears sharedSecret, and the status changes only when the
			// reply is encoded.
			final SecureChannelNegotiationRequest request = message;
			
			remotePublicKey = KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(request.publicKey));
			
			keyPair = generateKeyPair(request.keyAlgorithm);
			myPrivateKey = keyPair.getPrivate();
			
			reply = new SecureChannelNegotiationResponse();

			KeyAlgorithm algorithm = request.keyAlgorithm;
			
			reply.keyAlgorithm = algorithm;
			// The reply echoes the requested cipher rather than choosing one.
			reply.negotiatedCipher = request.negotiatedCipher;
			
			SecretKey secretKey = CryptoHelper.deriveEcdhKey(myPrivateKey, remotePublicKey, 128);
			sharedSecret = secretKey.getEncoded();
			
			reply.publicKey = keyPair.getPublic().getEncoded();
		}
		
		return reply;
	}

	/**
	 * Generate a public/private key pair and create the key exchange request
	 * carrying the public key. PLEASE NOTE: This method has side-effects on
	 * the SmsSession object. PLEASE NOTE: The returned message must be sent
	 * in PLAIN TEXT
	 *           
	 * @return The created request message, to be sent to another party.
	 */
	public SecureChannelNegotiationRequest createKeyExchangeRequest(KeyAlgorithm keyAlgorithm) throws NoSuchAlgorithmException {
		
		// Only the private key stays in the session; the status moves to PUBKEY_SENT when the
		// request is encoded.
		KeyPair keyPair = generateKeyPair(keyAlgorithm);
		
		SecureChannelNegotiationRequest request = new SecureChannelNegotiationRequest();
		
		request.keyAlgorithm = keyAlgorithm;

		switch (keyAlgorithm) {
		case ECDH:
			request.negotiatedCipher = EncryptionMode.AES_128_GCM;
			myPrivateKey = keyPair.getPrivate();
			
			request.publicKey = keyPair.getPublic().getEncoded();
			break;

		default:
			throw new UnsupportedOperationException("Currently only support ECDH");
		}
		return request;
	}

	/**
	 * Returns a new array whose even-index bytes are XORed with the ID's low byte and odd-index
	 * bytes with its high byte, e.g. ID 0x0102 on 00 00 00 00 gives 02 01 02 01; null or shorter
	 * than 2 bytes throws.
	 */
	public final byte[] xorWithIv(int messageId, byte[] iv) {
		byte[] data;
		if (iv != null) {
			data = new byte[iv.length];
			if (iv.length >= 2) {
				byte b0 = (byte) (messageId & 255);
				byte b1 = (byte) ((messageId >> 8) & 255);
				for (int i = 1; i < iv.length; i += 2) {
					data[i - 1] = (byte) (iv[i - 1] ^ b0);
					data[i] = (byte) (iv[i] ^ b1);
				}
			} else {
				throw new IllegalStateException("IV needs to be at least 2 bytes long");
			}
		} else {
			throw new IllegalStateException("IV needs to be at least 2 bytes long");
		}
		return data;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof SmsSession)) {
			return false;
		}

		SmsSession other = (SmsSession) obj;
		// Compares all session state including keys; secret and IV arrays are compared by content
		// and the private key by its own equals.
		return this.initialMessageId == other.initialMessageId
			&& this.lastMessageId == other.lastMessageId
			&& CommonUtils.equalsNullable(this.srcMsisdn, other.srcMsisdn)
			&& this.encryptionCipher == other.encryptionCipher
			&& (this.myPrivateKey == null && other.myPrivateKey == null ||
				(this.myPrivateKey != null && this.myPrivateKey.equals(other.myPrivateKey)))
			&& Arrays.equals(this.sharedSecret, other.sharedSecret)
			&& Arrays.equals(this.baseIv, other.baseIv)
			&& this.sessionStatus == other.sessionStatus;

	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, with array contents hashed by value.
		int result = Arrays.hashCode(new Object[]{srcMsisdn, encryptionCipher, myPrivateKey, initialMessageId, lastMessageId, sessionStatus});
		result = 31*result + Arrays.hashCode(sharedSecret);
		result = 31*result + Arrays.hashCode(baseIv);
		return result;
	}

    @Override
    public String toString() {
        // Key material is printed only as *** or null, while baseIv is shown as a hex dump.
        return new StringBuilder("\"SmsSession\" : { ")
                .append("\"srcMsisdn\" : \"").append(srcMsisdn).append("\"")
                .append(", \"encryptionCipher\" : \"").append(encryptionCipher).append("\"")
                .append(", \"myPrivateKey\" : \"").append(myPrivateKey == null ? "null" : "***").append("\"")
                .append(", \"sharedSecret\" : \"").append(sharedSecret == null ? "null" : "***").append("\"")
                .append(", \"baseIV\" : \"").append(HexUtils.hexDump(baseIv)).append("\"")
                .append(", \"initialMessageID\" : \"").append(initialMessageId).append("\"")
                .append(", \"lastMessageID\" : \"").append(lastMessageId).append("\"")
                .append(", \"sessionStatus\" : \"").append(sessionStatus).append("\"")
                .append("}")
                .toString();
    }
}

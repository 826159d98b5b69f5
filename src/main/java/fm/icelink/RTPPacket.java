/*
 * Holds an RTP packet's header fields and payload and converts them to and from the 12-byte RTP
 * header followed by the payload. The payload is fixed at construction and the header fields are
 * set afterwards. getBytes writes the fields big-endian through putInt, parseBytes reads them back
 * through getInt, and RTCPPacket reuses both helpers for its own header.
 */
package fm.icelink;

import java.util.Arrays;

/**
 * An RTP packet with its RFC 3550 header (version 2; no CSRCs or extension are written, those read
 * are skipped).
 */
public class RTPPacket
{
	private int _payloadType;
	private int _sequenceNumber;
	private long _timestamp;
	private long _synchronizationSource;
	private byte[] _payload;

	public RTPPacket(byte[] payload)
	{
		_payload = payload;
	}

	public int getPayloadType()
	{
		return _payloadType;
	}

	public void setPayloadType(int value)
	{
		_payloadType = value;
	}

	public int getSequenceNumber()
	{
		return _sequenceNumber;
	}

	public void setSequenceNumber(int value)
	{
		_sequenceNumber = value;
	}

	public long getTimestamp()
	{
		return _timestamp;
	}

	public void setTimestamp(long value)
	{
		_timestamp = value;
	}

	public long getSynchronizationSource()
	{
		return _synchronizationSource;
	}

	public void setSynchronizationSource(long value)
	{
		_synchronizationSource = value;
	}

	public byte[] getPayload()
	{
		return _payload;
	}

	public byte[] getBytes()
	{
		byte[] bytes = new byte[12 + _payload.length];
		bytes[0] = (byte)0x80;
		// The marker bit stays clear, and only the low 7 bits of the payload type are written.
		bytes[1] = (byte)(_payloadType & 0x7F);
		// putInt keeps only the low bytes, so sequence 65537 is written as 1, and the timestamp
		// and source keep only their low 32 bits.
		putInt(bytes, 2, _sequenceNumber, 2);
		putInt(bytes, 4, _timestamp, 4);
		putInt(bytes, 8, _synchronizationSource, 4);
		System.arraycopy(_payload, 0, bytes, 12, _payload.length);
		return bytes;
	}

	public static RTPPacket parseBytes(byte[] bytes)
	{
		// The payload starts after the fixed 12 bytes plus 4 bytes per CSRC counted in the low
		// nibble; a count of 2 puts it at byte 20.
		int offset = 12 + 4 * (bytes[0] & 0x0F);
		if ((bytes[0] & 0x10) != 0)
		{
			// An extension header holds 2 profile bytes and a 2-byte length in words, so a length
			// of 1 skips 8 more bytes.
			offset += 4 + 4 * (int)getInt(bytes, offset + 2, 2);
		}
		// When the padding bit is set, the last byte gives the number of trailing bytes to drop
		// from the payload.
		int end = bytes.length - ((bytes[0] & 0x20) != 0 ? bytes[bytes.length - 1] & 0xFF : 0);
		RTPPacket packet = new RTPPacket(Arrays.copyOfRange(bytes, offset, end));
		packet.setPayloadType(bytes[1] & 0x7F);
		packet.setSequenceNumber((int)getInt(bytes, 2, 2));
		packet.setTimestamp(getInt(bytes, 4, 4));
		packet.setSynchronizationSource(getInt(bytes, 8, 4));
		return packet;
	}

	/**
	 * Writes the low count bytes of value big-endian at offset.
	 */
	static void putInt(byte[] bytes, int offset, long value, int count)
	{
		// Fills from the last byte back to the first, shifting 8 bits at each step; 0x1234 with
		// count 2 writes 0x12 and then 0x34.
		for (int i = count - 1; i >= 0; i--, value >>= 8)
		{
			bytes[offset + i] = (byte)value;
		}
	}

	static long getInt(byte[] bytes, int offset, int count)
	{
		long value = 0;
		for (int i = 0; i < count; i++)
		{
			// Masking with 0xFF keeps each byte unsigned, and the long result keeps a 4-byte value
			// such as 0xFFFFFFFF positive.
			value = (value << 8) | (bytes[offset + i] & 0xFF);
		}
		return value;
	}
}

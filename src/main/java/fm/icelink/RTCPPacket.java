/*
 * Encodes and decodes RTCP compound packets. getBytes writes each packet's 4-byte header and
 * word-aligned body back to back, and parseBytes walks the same layout, using each header's length
 * field to find where the next packet starts. The big-endian reads and writes are done by the
 * helpers in RTPPacket.
 */
package fm.icelink;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * An RTCP packet with its RFC 3550 header: the payload type (200 SR ... 203 BYE, 204 APP), the
 * 5-bit count and the body after the header, zero-padded to 32 bits on the wire.
 */
public class RTCPPacket
{
	private int _payloadType;
	private int _count;
	private byte[] _payload;

	public RTCPPacket(int payloadType, int count, byte[] payload)
	{
		_payloadType = payloadType;
		_count = count;
		_payload = payload;
	}

	public int getPayloadType()
	{
		return _payloadType;
	}

	public int getCount()
	{
		return _count;
	}

	public byte[] getPayload()
	{
		return _payload;
	}

	/**
	 * Encodes the packets as one compound packet.
	 */
	public static byte[] getBytes(RTCPPacket[] packets)
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		for (RTCPPacket packet : packets)
		{
			// Rounds the body up to whole 32-bit words. A 6-byte payload gives 2 words and a
			// 12-byte packet whose length field is 2, which is the packet's word count minus one.
			int words = (packet.getPayload().length + 3) / 4;
			byte[] bytes = new byte[4 + 4 * words];
			// Version 2 goes in the top bits with no padding bit, and a count above 31 keeps only
			// its low 5 bits.
			bytes[0] = (byte)(0x80 | (packet.getCount() & 0x1F));
			bytes[1] = (byte)packet.getPayloadType();
			RTPPacket.putInt(bytes, 2, words, 2);
			System.arraycopy(packet.getPayload(), 0, bytes, 4, packet.getPayload().length);
			stream.write(bytes, 0, bytes.length);
		}
		return stream.toByteArray();
	}

	public static RTCPPacket[] parseBytes(byte[] bytes)
	{
		ArrayList<RTCPPacket> packets = new ArrayList<RTCPPacket>();
		for (int offset = 0; offset + 4 <= bytes.length; )
		{
			// A packet ends 4 header bytes plus 4 bytes per counted word later, and its body keeps
			// the zero fill, so a 6-byte payload comes back as 8 bytes.
			int end = offset + 4 + 4 * (int)RTPPacket.getInt(bytes, offset + 2, 2);
			packets.add(new RTCPPacket(bytes[offset + 1] & 0xFF, bytes[offset] & 0x1F, Arrays.copyOfRange(bytes, offset + 4, end)));
			offset = end;
		}
		return packets.toArray(new RTCPPacket[0]);
	}
}

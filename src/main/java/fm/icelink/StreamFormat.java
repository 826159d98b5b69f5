/*
 * An immutable description of one RTP payload format, fixed at construction.
 */
package fm.icelink;

/**
 * An RTP payload format of a stream (payload type, encoding name and clock rate).
 */
public class StreamFormat
{
	/**
	 * RTPPacket writes only 7 bits of the payload type, so values above 127 lose their high bit.
	 */
	private int _payloadType;
	private String _encodingName;
	/**
	 * Timestamp ticks per second; at 8000, 160 ticks make 20 ms.
	 */
	private int _clockRate;

	public StreamFormat(int payloadType, String encodingName, int clockRate)
	{
		_payloadType = payloadType;
		_encodingName = encodingName;
		_clockRate = clockRate;
	}

	public int getPayloadType()
	{
		return _payloadType;
	}

	public String getEncodingName()
	{
		return _encodingName;
	}

	public int getClockRate()
	{
		return _clockRate;
	}
}

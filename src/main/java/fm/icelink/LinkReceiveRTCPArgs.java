/*
 * Pairs a stream with the RTCP packets received on it. Both are fixed at construction, and the
 * array is returned as held, not copied.
 */
package fm.icelink;

/**
 * Arguments for the RTCP packets (one compound packet) a link received on a stream.
 */
public class LinkReceiveRTCPArgs extends BaseLinkArgs
{
	private Stream _stream;
	private RTCPPacket[] _packets;

	public LinkReceiveRTCPArgs(Stream stream, RTCPPacket[] packets)
	{
		_stream = stream;
		_packets = packets;
	}

	public Stream getStream()
	{
		return _stream;
	}

	public RTCPPacket[] getPackets()
	{
		return _packets;
	}
}

/*
 * Pairs a stream with one RTP packet received on it; both are fixed at construction and have no
 * setters.
 */
package fm.icelink;

/**
 * Arguments for an RTP packet a link received on a stream.
 */
public class LinkReceiveRTPArgs extends BaseLinkArgs
{
	private Stream _stream;
	private RTPPacket _packet;

	public LinkReceiveRTPArgs(Stream stream, RTPPacket packet)
	{
		_stream = stream;
		_packet = packet;
	}

	public Stream getStream()
	{
		return _stream;
	}

	public RTPPacket getPacket()
	{
		return _packet;
	}
}

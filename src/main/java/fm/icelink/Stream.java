/*
 * Describes one stream of a link as a type plus the formats it offers, and getProtocol derives
 * from the type whether its traffic is SCTP or RTP.
 */
package fm.icelink;

/**
 * A stream a link carries: its type and RTP formats. An Application stream carries SCTP messages,
 * the others RTP.
 */
public class Stream
{
	private StreamType _type;
	private StreamFormat[] _formats;

	/**
	 * When no formats are passed, varargs supplies an empty array, as for a data stream.
	 */
	public Stream(StreamType type, StreamFormat... formats)
	{
		_type = type;
		_formats = formats;
	}

	public StreamType getType()
	{
		return _type;
	}

	public StreamFormat[] getFormats()
	{
		return _formats;
	}

	StreamProtocol getProtocol()
	{
		return _type == StreamType.Application ? StreamProtocol.SCTP : StreamProtocol.RTP;
	}
}

/*
 * Pairs a stream with the bytes of one SCTP message received on it; the array is returned as held.
 */
package fm.icelink;

/**
 * Arguments for an SCTP message a link received on a stream.
 */
public class LinkReceiveSCTPArgs extends BaseLinkArgs
{
	private Stream _stream;
	private byte[] _data;

	public LinkReceiveSCTPArgs(Stream stream, byte[] data)
	{
		_stream = stream;
		_data = data;
	}

	public Stream getStream()
	{
		return _stream;
	}

	public byte[] getData()
	{
		return _data;
	}
}

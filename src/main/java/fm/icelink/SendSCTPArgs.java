/*
 * Fixes a stream and the bytes of a message at construction; the example passes its Application
 * stream, which Stream maps to SCTP.
 */
package fm.icelink;

/**
 * Arguments for an SCTP message: the data and the stream that carries it.
 */
public class SendSCTPArgs
{
	private Stream _stream;
	private byte[] _data;

	public SendSCTPArgs(Stream stream, byte[] data)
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

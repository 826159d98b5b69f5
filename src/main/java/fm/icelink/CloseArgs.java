/*
 * Holds only the close reason, fixed at construction.
 */
package fm.icelink;

/**
 * Arguments for closing a link; the reason is passed on to the peer.
 */
public class CloseArgs
{
	private String _reason;

	public CloseArgs(String reason)
	{
		_reason = reason;
	}

	public String getReason()
	{
		return _reason;
	}
}

/*
 * Tells a handler of a new link whether this side started it, through a flag set after
 * construction.
 */
package fm.icelink;

/**
 * Arguments for a link that was created; the initiator made the offer.
 */
public class LinkInitArgs extends BaseLinkArgs
{
	private boolean _initiator;

	public boolean getInitiator()
	{
		return _initiator;
	}

	public void setInitiator(boolean value)
	{
		_initiator = value;
	}
}

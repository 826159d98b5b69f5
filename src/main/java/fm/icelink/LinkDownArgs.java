/*
 * Collects why a link went down: a free-text reason, the exception that caused it, and flags for
 * the conditions that were detected. Each value is set after construction through its setter. The
 * flags are independent booleans, so a handler can test any mix of them.
 */
package fm.icelink;

/**
 * Arguments for a link that went down, with the reason and what brought it down.
 */
public class LinkDownArgs extends BaseLinkArgs
{
	/**
	 * Null unless a setter stored one.
	 */
	private Exception _exception;
	private String _reason;
	/**
	 * Every flag starts false until set, and setting one does not clear the others.
	 */
	private boolean _timedOut;
	private boolean _isSwitchingRoles;
	private boolean _deadStreamDetected;
	private boolean _relayFailureDetected;
	private boolean _newOfferReceived;

	public Exception getException()
	{
		return _exception;
	}

	public void setException(Exception value)
	{
		_exception = value;
	}

	public String getReason()
	{
		return _reason;
	}

	public void setReason(String value)
	{
		_reason = value;
	}

	public boolean getTimedOut()
	{
		return _timedOut;
	}

	public void setTimedOut(boolean value)
	{
		_timedOut = value;
	}

	public boolean getIsSwitchingRoles()
	{
		return _isSwitchingRoles;
	}

	public void setIsSwitchingRoles(boolean value)
	{
		_isSwitchingRoles = value;
	}

	public boolean getDeadStreamDetected()
	{
		return _deadStreamDetected;
	}

	public void setDeadStreamDetected(boolean value)
	{
		_deadStreamDetected = value;
	}

	public boolean getRelayFailureDetected()
	{
		return _relayFailureDetected;
	}

	public void setRelayFailureDetected(boolean value)
	{
		_relayFailureDetected = value;
	}

	public boolean getNewOfferReceived()
	{
		return _newOfferReceived;
	}

	public void setNewOfferReceived(boolean value)
	{
		_newOfferReceived = value;
	}
}

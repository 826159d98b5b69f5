/*
 * Adds the exception that made accepting fail to the conference and link held by BaseLinkArgs.
 */
package fm.icelink;

/**
 * Arguments for an offer or answer that could not be accepted.
 */
public class AcceptFailureArgs extends BaseLinkArgs
{
	private Exception _exception;

	public Exception getException()
	{
		return _exception;
	}

	public void setException(Exception value)
	{
		_exception = value;
	}
}

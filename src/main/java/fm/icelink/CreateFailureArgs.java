/*
 * Adds the exception that made creation fail to the conference and link held by BaseLinkArgs.
 */
package fm.icelink;

/**
 * Arguments for an offer or answer that could not be created.
 */
public class CreateFailureArgs extends BaseLinkArgs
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

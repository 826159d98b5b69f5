/*
 * Carries a thrown exception and a handled flag; both are set after construction, and the flag
 * stays false until a handler sets it.
 */
package fm.icelink;

/**
 * Arguments for an exception thrown by a handler or the signal provider; a handler sets handled to
 * keep it from being rethrown.
 */
public class UnhandledExceptionArgs
{
	private Exception _exception;
	private boolean _handled;

	public Exception getException()
	{
		return _exception;
	}

	public void setException(Exception value)
	{
		_exception = value;
	}

	public boolean getHandled()
	{
		return _handled;
	}

	public void setHandled(boolean value)
	{
		_handled = value;
	}
}

/*
 * Holds the two callbacks of an offer or answer creation. Unlike AcceptArgs it carries no offer or
 * answer, because CreateSuccessArgs delivers the one that was created.
 */
package fm.icelink;

import fm.SingleAction;

/**
 * Arguments for creating an offer or answer.
 */
public class CreateArgs
{
	private SingleAction<CreateSuccessArgs> _onSuccess;
	private SingleAction<CreateFailureArgs> _onFailure;

	public SingleAction<CreateSuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}

	public void setOnSuccess(SingleAction<CreateSuccessArgs> value)
	{
		_onSuccess = value;
	}

	public SingleAction<CreateFailureArgs> getOnFailure()
	{
		return _onFailure;
	}

	public void setOnFailure(SingleAction<CreateFailureArgs> value)
	{
		_onFailure = value;
	}
}

/*
 * Carries the offer or answer to accept, fixed at construction, plus two callbacks set afterwards:
 * one for AcceptSuccessArgs and one for AcceptFailureArgs. Both callbacks stay null until set.
 */
package fm.icelink;

import fm.SingleAction;

/**
 * Arguments for accepting the peer's offer or answer.
 */
public class AcceptArgs
{
	private OfferAnswer _offerAnswer;
	private SingleAction<AcceptSuccessArgs> _onSuccess;
	private SingleAction<AcceptFailureArgs> _onFailure;

	public AcceptArgs(OfferAnswer offerAnswer)
	{
		_offerAnswer = offerAnswer;
	}

	public OfferAnswer getOfferAnswer()
	{
		return _offerAnswer;
	}

	public SingleAction<AcceptSuccessArgs> getOnSuccess()
	{
		return _onSuccess;
	}

	public void setOnSuccess(SingleAction<AcceptSuccessArgs> value)
	{
		_onSuccess = value;
	}

	public SingleAction<AcceptFailureArgs> getOnFailure()
	{
		return _onFailure;
	}

	public void setOnFailure(SingleAction<AcceptFailureArgs> value)
	{
		_onFailure = value;
	}
}

/*
 * Adds the created offer or answer, set after construction, to the conference and link held by
 * BaseLinkArgs.
 */
package fm.icelink;

/**
 * Arguments for a created offer or answer.
 */
public class CreateSuccessArgs extends BaseLinkArgs
{
	private OfferAnswer _offerAnswer;

	public OfferAnswer getOfferAnswer()
	{
		return _offerAnswer;
	}

	public void setOfferAnswer(OfferAnswer value)
	{
		_offerAnswer = value;
	}
}

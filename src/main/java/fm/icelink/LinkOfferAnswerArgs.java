/*
 * Carries the offer or answer a link produced; getIsOffer on the value tells which one it is.
 */
package fm.icelink;

/**
 * Arguments for an offer or answer a link created.
 */
public class LinkOfferAnswerArgs extends BaseLinkArgs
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

/*
 * An immutable value: the offer-or-answer flag, the tie-breaker and the session description text
 * are fixed at construction and have only getters, so one instance can be passed around unchanged.
 */
package fm.icelink;

/**
 * An offer or answer: the session text the peer's link accepts, and the tie-breaker that settles
 * dual offers.
 */
public class OfferAnswer
{
	private boolean _isOffer;
	private String _tieBreaker;
	private String _sdpMessage;

	public OfferAnswer(boolean isOffer, String tieBreaker, String sdpMessage)
	{
		_isOffer = isOffer;
		_tieBreaker = tieBreaker;
		_sdpMessage = sdpMessage;
	}

	public boolean getIsOffer()
	{
		return _isOffer;
	}

	public String getTieBreaker()
	{
		return _tieBreaker;
	}

	public String getSdpMessage()
	{
		return _sdpMessage;
	}
}

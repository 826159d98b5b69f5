/*
 * Addresses an offer or answer to one peer for the signal provider to deliver. The peer ID picks
 * the recipient and the state object is carried untouched; all three are set after construction.
 */
package fm.icelink;

/**
 * Arguments for an offer or answer the signal provider sends to a peer.
 */
public class SendOfferAnswerArgs
{
	private OfferAnswer _offerAnswer;
	private String _peerId;
	private Object _peerState;

	public OfferAnswer getOfferAnswer()
	{
		return _offerAnswer;
	}

	public void setOfferAnswer(OfferAnswer value)
	{
		_offerAnswer = value;
	}

	public String getPeerId()
	{
		return _peerId;
	}

	public void setPeerId(String value)
	{
		_peerId = value;
	}

	public Object getPeerState()
	{
		return _peerState;
	}

	public void setPeerState(Object value)
	{
		_peerState = value;
	}
}

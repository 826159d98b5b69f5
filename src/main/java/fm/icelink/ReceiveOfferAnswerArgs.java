/*
 * Pairs an offer or answer received from a peer with that peer's ID and an untyped state object,
 * all fixed at construction.
 */
package fm.icelink;

/**
 * Arguments for an offer or answer the signal provider received from a peer.
 */
public class ReceiveOfferAnswerArgs
{
	private OfferAnswer _offerAnswer;
	private String _peerId;
	/**
	 * May be null; the in-memory example always passes null.
	 */
	private Object _peerState;

	public ReceiveOfferAnswerArgs(OfferAnswer offerAnswer, String peerId, Object peerState)
	{
		_offerAnswer = offerAnswer;
		_peerId = peerId;
		_peerState = peerState;
	}

	public OfferAnswer getOfferAnswer()
	{
		return _offerAnswer;
	}

	public String getPeerId()
	{
		return _peerId;
	}

	public Object getPeerState()
	{
		return _peerState;
	}
}

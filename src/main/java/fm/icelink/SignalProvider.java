/*
 * Base class for a signalling transport between peers. Outgoing offers, answers and candidates
 * leave through the two abstract send methods, which a subclass implements over its own channel.
 * Incoming ones enter when the subclass calls the protected raise methods, which hand them to the
 * handlers registered through the add and remove methods.
 */
package fm.icelink;

import fm.Delegate;
import fm.SingleAction;

/**
 * Carries offers, answers and candidates between peers. The caller supplies the transport: it
 * implements the two send methods and raises what arrives from peers.
 */
public abstract class SignalProvider
{
	private SingleAction<ReceiveOfferAnswerArgs> _receivedOfferAnswer;
	private SingleAction<ReceiveCandidateArgs> _receivedCandidate;

	/**
	 * Deliver to the peer named by getPeerId; any exception thrown here passes to the caller.
	 */
	public abstract void sendOfferAnswer(SendOfferAnswerArgs e) throws Exception;

	public abstract void sendCandidate(SendCandidateArgs e) throws Exception;

	public void addReceivedOfferAnswer(SingleAction<ReceiveOfferAnswerArgs> value)
	{
		_receivedOfferAnswer = Delegate.combine(_receivedOfferAnswer, value);
	}

	public void removeReceivedOfferAnswer(SingleAction<ReceiveOfferAnswerArgs> value)
	{
		_receivedOfferAnswer = Delegate.remove(_receivedOfferAnswer, value);
	}

	public void addReceivedCandidate(SingleAction<ReceiveCandidateArgs> value)
	{
		_receivedCandidate = Delegate.combine(_receivedCandidate, value);
	}

	public void removeReceivedCandidate(SingleAction<ReceiveCandidateArgs> value)
	{
		_receivedCandidate = Delegate.remove(_receivedCandidate, value);
	}

	/**
	 * Hands an offer or answer that arrived from a peer to the attached conferences.
	 */
	protected void raiseReceivedOfferAnswer(ReceiveOfferAnswerArgs e)
	{
		// Reading the field once means the null check and the call use the same handler, even if
		// another thread adds or removes one in between. With no handler, the arrival is dropped.
		SingleAction<ReceiveOfferAnswerArgs> handler = _receivedOfferAnswer;
		if (handler != null)
		{
			handler.invoke(e);
		}
	}

	/**
	 * Hands a candidate that arrived from a peer to the attached conferences.
	 */
	protected void raiseReceivedCandidate(ReceiveCandidateArgs e)
	{
		// Same pattern as above: with no handler registered, the candidate is dropped.
		SingleAction<ReceiveCandidateArgs> handler = _receivedCandidate;
		if (handler != null)
		{
			handler.invoke(e);
		}
	}
}

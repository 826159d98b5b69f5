/*
 * Addresses a local candidate to one peer for the signal provider to deliver. The peer ID picks
 * the recipient and the state object goes along untouched; all three are set after construction.
 */
package fm.icelink;

/**
 * Arguments for a candidate the signal provider sends to a peer.
 */
public class SendCandidateArgs
{
	private Candidate _candidate;
	private String _peerId;
	private Object _peerState;

	public Candidate getCandidate()
	{
		return _candidate;
	}

	public void setCandidate(Candidate value)
	{
		_candidate = value;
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

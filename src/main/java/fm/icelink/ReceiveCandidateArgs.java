/*
 * Pairs a candidate received from a peer with that peer's ID; both are fixed at construction and
 * read-only.
 */
package fm.icelink;

/**
 * Arguments for a candidate the signal provider received from a peer.
 */
public class ReceiveCandidateArgs
{
	private Candidate _candidate;
	private String _peerId;

	public ReceiveCandidateArgs(Candidate candidate, String peerId)
	{
		_candidate = candidate;
		_peerId = peerId;
	}

	public Candidate getCandidate()
	{
		return _candidate;
	}

	public String getPeerId()
	{
		return _peerId;
	}
}

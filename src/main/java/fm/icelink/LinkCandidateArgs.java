/*
 * Holds the one candidate that a link raises for sending to its peer, set after construction.
 */
package fm.icelink;

/**
 * Arguments for a local candidate that should be sent to the peer.
 */
public class LinkCandidateArgs extends BaseLinkArgs
{
	private Candidate _candidate;

	public Candidate getCandidate()
	{
		return _candidate;
	}

	public void setCandidate(Candidate value)
	{
		_candidate = value;
	}
}

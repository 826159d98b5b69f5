/*
 * Pairs a stream index with a candidate line, both fixed by the constructor, with no setters.
 */
package fm.icelink;

/**
 * A local candidate as the peer's link reads it: the index of its stream and its SDP candidate line.
 */
public class Candidate
{
	private int _sdpMediaIndex;
	private String _sdpCandidateAttribute;

	public Candidate(int sdpMediaIndex, String sdpCandidateAttribute)
	{
		_sdpMediaIndex = sdpMediaIndex;
		_sdpCandidateAttribute = sdpCandidateAttribute;
	}

	public int getSdpMediaIndex()
	{
		return _sdpMediaIndex;
	}

	public String getSdpCandidateAttribute()
	{
		return _sdpCandidateAttribute;
	}
}

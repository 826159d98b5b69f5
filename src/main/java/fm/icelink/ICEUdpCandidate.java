/*
 * Adds the media type and media-line index of a candidate's stream to the generic candidate, and
 * ties UDP candidates to the UDP broker type.
 */
package fm.icelink;

/**
 * A UDP candidate, with the media type and line of the session description it belongs to.
 */
abstract class ICEUdpCandidate extends ICECandidate<ICEUdpCandidate, ICEUdpMessageBroker>
{
    private String _sdpMediaType;
    private int _sdpMediaLineIndex;

    public ICEUdpCandidate(String address, int port, int componentID, String sdpMediaType, int sdpMediaLineIndex)
    {
        super(address, port, componentID);
        _sdpMediaType = sdpMediaType;
        // Reflexive and relayed candidates copy both values unchanged from their base candidate.
        _sdpMediaLineIndex = sdpMediaLineIndex;
    }

    public String getSdpMediaType()
    {
        return _sdpMediaType;
    }

    public int getSdpMediaLineIndex()
    {
        return _sdpMediaLineIndex;
    }
}

/*
 * Stands for an address that a peer's check revealed, derived from a UDP host candidate whose
 * component, media type, line index and state it copies.
 */
package fm.icelink;

/**
 * The address a peer's check saw for a host candidate; it sends through its base candidate's broker.
 */
class ICEUdpPeerReflexiveCandidate extends ICEUdpCandidate
{
    /**
     * Type preference 110 with the local preference of the base candidate's priority.
     */
    public ICEUdpPeerReflexiveCandidate(ICEUdpCandidate baseCandidate, String address, int port)
    {
        super(address, port, baseCandidate.getComponentID(), baseCandidate.getSdpMediaType(), baseCandidate.getSdpMediaLineIndex());
        updateFromBaseCandidate(baseCandidate);
        // The mask keeps the middle 16 bits: a base priority of 0x7EFFFFFF gives (0x7EFFFFFF >> 8)
        // & 0xFFFF = 0xFFFF.
        setPriority((byte)110, (int)(baseCandidate.getPriority() >> 8) & 0xFFFF);
    }

    /**
     * Learned from a peer, not from a server.
     */
    @Override
    public TransportAddress getServerAddress()
    {
        return null;
    }
}

/*
 * Link creates one when a STUN binding succeeds, from the XOR-mapped address and the server that
 * answered; component, media type and line index come from the host candidate.
 */
package fm.icelink;

/**
 * The address a STUN server saw for a host candidate; it sends through its base candidate's broker.
 */
class ICEUdpServerReflexiveCandidate extends ICEUdpCandidate
{
    private TransportAddress _serverAddress;

    /**
     * Type preference 100 with the local preference of the base candidate's priority.
     */
    public ICEUdpServerReflexiveCandidate(ICEUdpCandidate baseCandidate, String address, int port, TransportAddress serverAddress)
    {
        super(address, port, baseCandidate.getComponentID(), baseCandidate.getSdpMediaType(), baseCandidate.getSdpMediaLineIndex());
        _serverAddress = serverAddress;
        updateFromBaseCandidate(baseCandidate);
        // Bits 8-23 of the base priority hold its local preference: base priority 0x7EFFFFFF gives
        // 0xFFFF, paired here with type preference 100.
        setPriority((byte)100, (int)(baseCandidate.getPriority() >> 8) & 0xFFFF);
    }

    @Override
    public TransportAddress getServerAddress()
    {
        return _serverAddress;
    }
}

/*
 * Describes a relay address for a TCP host candidate, taking component ID, foundation and
 * base-candidate state from that base and keeping the relay server's address.
 */
package fm.icelink;

/**
 * An address on a TURN server relaying for a host candidate. Only the candidate is kept: TURN
 * allocation and relaying are not rebuilt, so nothing arrives as relayed.
 */
class ICETcpRelayedCandidate extends ICETcpCandidate
{
  private TransportAddress _serverAddress;

  /**
   * Type preference 0 with the local preference of the base candidate's priority.
   */
  public ICETcpRelayedCandidate(ICETcpCandidate baseCandidate, String address, int port, TransportAddress serverAddress)
  {
    super(address, port, baseCandidate.getComponentID(), baseCandidate.getFoundation(), 0);
    _serverAddress = serverAddress;
    updateFromBaseCandidate(baseCandidate);
    // Bits 8-23 of the base priority hold its local preference: base priority 2130706431 gives
    // (2130706431 >> 8) & 0xFFFF = 65535.
    setPriority((byte)0, (int)(baseCandidate.getPriority() >> 8) & 0xFFFF);
  }

  @Override
  public TransportAddress getServerAddress()
  {
    return _serverAddress;
  }
}

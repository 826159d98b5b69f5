/*
 * Adds a foundation string to the generic candidate and ties TCP candidates to the TCP broker
 * type; relayed TCP candidates copy their base candidate's foundation unchanged.
 */
package fm.icelink;

/**
 * A TCP candidate, with its foundation.
 */
abstract class ICETcpCandidate extends ICECandidate<ICETcpCandidate, ICETcpMessageBroker>
{
  private String _foundation;

  /**
   * The priority comes from the subclasses (setLocalPreference), so localPreference is not kept here.
   */
  public ICETcpCandidate(String address, int port, int componentID, String foundation, int localPreference)
  {
    super(address, port, componentID);
    _foundation = foundation;
  }

  public String getFoundation()
  {
    return _foundation;
  }
}

package fm.icelink;

import fm.Action3;
import fm.Function3;
import fm.SingleFunction;

/**
 * A TCP candidate: its address, component and priority, the message broker it sends through, and the
 * handlers its owner sets to put the broker's traffic on the wire and to take what arrives.
 */
abstract class ICETcpCandidate
{
  private String _ipAddress;
  private int _port;
  private int _componentID;
  private String _foundation;
  private long _priority;
  private ICETcpMessageBroker _messageBroker;
  private SingleFunction<ICESendRequestArgs, Boolean> _onSendRequest;
  private SingleFunction<ICESendResponseArgs, Boolean> _onSendResponse;
  private Function3<byte[], TransportAddress, TransportAddress, Boolean> _onSendData;
  private Action3<byte[], ICETcpCandidate, TransportAddress> _onData;
  private Action3<STUNMessage, ICETcpCandidate, TransportAddress> _onSTUNMessage;

  /**
   * The priority comes from the subclasses (setLocalPreference), so localPreference is not kept here.
   */
  public ICETcpCandidate(String address, int port, int componentID, String foundation, int localPreference)
  {
    _ipAddress = address;
    _port = port;
    _componentID = componentID;
    _foundation = foundation;
  }

  public TransportAddress getTransportAddress()
  {
    return new TransportAddress(_ipAddress, _port);
  }

  public int getComponentID()
  {
    return _componentID;
  }

  public String getFoundation()
  {
    return _foundation;
  }

  public long getPriority()
  {
    return _priority;
  }

  /**
   * ICE priority: type preference << 24 | local preference << 8 | 256 - component.
   */
  void setPriority(byte typePreference, int localPreference)
  {
    _priority = ((long)typePreference << 24) | ((long)localPreference << 8) | (256 - _componentID);
  }


  /**
   * Takes the message broker of the host candidate this one sends through (a host is its own base).
   */
  void updateFromBaseCandidate(ICETcpCandidate baseCandidate)
  {
    _messageBroker = baseCandidate.getMessageBroker();
  }

  public ICETcpMessageBroker getMessageBroker()
  {
    return _messageBroker;
  }

  void setMessageBroker(ICETcpMessageBroker value)
  {
    _messageBroker = value;
  }

  public abstract TransportAddress getServerAddress();

  public SingleFunction<ICESendRequestArgs, Boolean> getOnSendRequest()
  {
    return _onSendRequest;
  }

  public void setOnSendRequest(SingleFunction<ICESendRequestArgs, Boolean> value)
  {
    _onSendRequest = value;
  }

  public SingleFunction<ICESendResponseArgs, Boolean> getOnSendResponse()
  {
    return _onSendResponse;
  }

  public void setOnSendResponse(SingleFunction<ICESendResponseArgs, Boolean> value)
  {
    _onSendResponse = value;
  }

  /**
   * Arguments: data, local address, remote address.
   */
  public Function3<byte[], TransportAddress, TransportAddress, Boolean> getOnSendData()
  {
    return _onSendData;
  }

  public void setOnSendData(Function3<byte[], TransportAddress, TransportAddress, Boolean> value)
  {
    _onSendData = value;
  }

  /**
   * Arguments: data, the local candidate it arrived at, the remote address it came from.
   */
  public Action3<byte[], ICETcpCandidate, TransportAddress> getOnData()
  {
    return _onData;
  }

  public void setOnData(Action3<byte[], ICETcpCandidate, TransportAddress> value)
  {
    _onData = value;
  }

  public Action3<STUNMessage, ICETcpCandidate, TransportAddress> getOnSTUNMessage()
  {
    return _onSTUNMessage;
  }

  public void setOnSTUNMessage(Action3<STUNMessage, ICETcpCandidate, TransportAddress> value)
  {
    _onSTUNMessage = value;
  }
}

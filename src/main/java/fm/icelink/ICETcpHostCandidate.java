/*
 * Represents an ICE host candidate on TCP whose address and port come from either a real TcpSocket
 * or a VirtualTcpSocket. The second constructor creates an ICETcpMessageBroker over those sockets.
 * It wires the broker's outgoing hooks (send request, send response, send data) to the send
 * handlers inherited from the base class. It also routes the broker's incoming requests and data
 * through raiseRequest and raiseData up to the base class's STUN-message and data handlers. Every
 * hook catches exceptions. The send hooks report them as false and the receive hooks drop them.
 */
package fm.icelink;

import fm.Action3;
import fm.Function3;
import fm.SingleFunction;
import fm.TcpSocket;

class ICETcpHostCandidate extends ICETcpCandidate
{
  /**
   * Combined with the local preference by setPriority whenever setLocalPreference runs.
   */
  private static byte _typePreference = 126;
  private int _localPreference;
  private long _adapterSpeed;
  
  public long getAdapterSpeed()
  {
    return _adapterSpeed;
  }
  
  public int getLocalPreference()
  {
    return _localPreference;
  }
  
  private StreamProtocol _protocol;
  
  StreamProtocol getProtocol()
  {
    return _protocol;
  }
  
  private ICETcpRelayedCandidate _relayedCandidate;
  
  public ICETcpRelayedCandidate getRelayedCandidate()
  {
    return _relayedCandidate;
  }
  
  @Override
  public TransportAddress getServerAddress()
  {
    return null;
  }
  
  private TcpSocket _socket;
  
  public TcpSocket getSocket()
  {
    return _socket;
  }
  
  private VirtualTcpSocket _virtualSocket;
  
  public VirtualTcpSocket getVirtualSocket()
  {
    return _virtualSocket;
  }
  
  /**
   * Builds neither sockets nor a message broker, so the socket, virtual socket, protocol and
   * relayed candidate getters all return null here.
   */
  public ICETcpHostCandidate(String address, int port, int componentID, String foundation, int localPreference)
  {
    super(address, port, componentID, foundation, localPreference);
    super.updateFromBaseCandidate(this);
  }
  
  public ICETcpHostCandidate(TcpSocket socket, VirtualTcpSocket virtualSocket, int componentID, String foundation, int localPreference, long adapterSpeed, StreamProtocol protocol) throws Exception
  {
    // The real socket wins when present. For example, with socket null, both the IP and the port
    // come from virtualSocket, which then must be non-null or this line throws.
    super((socket == null) ? virtualSocket.getLocalIPAddress() : socket.getLocalIPAddress(), (socket == null) ? virtualSocket.getLocalPort() : socket.getLocalPort(), componentID, foundation, localPreference);
    setProtocol(protocol);
    setSocket(socket);
    setVirtualSocket(virtualSocket);
    setAdapterSpeed(adapterSpeed);
    super.updateFromBaseCandidate(this);
    super.setMessageBroker(new ICETcpMessageBroker(socket, virtualSocket, protocol));
    // A thrown exception becomes false, so the broker sees a failed send instead of an exception.
    super.getMessageBroker().setOnSendRequest(new SingleFunction<ICESendRequestArgs, Boolean>()
    {
      public Boolean invoke(ICESendRequestArgs args)
      {
        Boolean ret = false;
        try
        {
          ret = processSendRequest(args);
        }
        catch (Exception ex)
        {
          ret = false;
        }
        return ret;
      }
    });
    super.getMessageBroker().setOnSendResponse(new SingleFunction<ICESendResponseArgs, Boolean>()
    {
      public Boolean invoke(ICESendResponseArgs args)
      {
        Boolean ret = false;
        try
        {
          ret = processSendResponse(args);
        }
        catch (Exception ex)
        {
          ret = false;
        }
        return ret;
      }
    });
    super.getMessageBroker().setOnSendData(new Function3<byte[], TransportAddress, TransportAddress, Boolean>()
    {
      public Boolean invoke(byte[] data, TransportAddress address, TransportAddress partnerAddress)
      {
        Boolean ret = false;
        try
        {
          ret = processSendData(data, address, partnerAddress);
        }
        catch (Exception ex)
        {
          ret = false;
        }
        return ret;
      }
    });
    // Exceptions from handling an incoming request are swallowed, so the broker keeps running.
    super.getMessageBroker().setOnRequest(new Action3<STUNMessage, TransportAddress, Boolean>()
    {
      public void invoke(STUNMessage request, TransportAddress address, Boolean isRelayed)
      {
        try
        {
          processRequest(request, address, isRelayed);
        }
        catch (Exception ex)
        {
        }
      }
    });
    // Declared as a function returning Void, so it only ever returns null after the data is
    // handled.
    super.getMessageBroker().setOnData(new Function3<byte[], TransportAddress, Boolean, Void>()
    {
      public Void invoke(byte[] data, TransportAddress address, Boolean isRelayed)
      {
        try
        {
          processData(data, address, isRelayed);
        }
        catch (Exception ex)
        {
        }
        return null;
      }
    });
  }
  
  final void processData(byte[] data, TransportAddress address, boolean isRelayed)
  {
    raiseData(data, address, isRelayed);
  }
  
  final void processRequest(STUNMessage request, TransportAddress address, boolean isRelayed)
  {
    raiseRequest(request, address, isRelayed);
  }
  
  final boolean processSendData(byte[] data, TransportAddress address, TransportAddress partnerAddress)
  {
    return super.getOnSendData().invoke(data, address, partnerAddress);
  }
  
  /**
   * Passes the args straight to the handler set on the base class. Anything it throws is turned
   * into false by the broker hook in the constructor.
   */
  final boolean processSendRequest(ICESendRequestArgs args)
  {
    return super.getOnSendRequest().invoke(args);
  }
  
  final boolean processSendResponse(ICESendResponseArgs args)
  {
    return super.getOnSendResponse().invoke(args);
  }
  
  /**
   * Data that arrived through a relay is attributed to the relayed candidate instead of this one.
   * If none was set, null is passed as the candidate.
   */
  void raiseData(byte[] data, TransportAddress address, boolean isRelayed)
  {
    ICETcpCandidate candidate = (isRelayed) ? getRelayedCandidate() : this;
    super.getOnData().invoke(data, candidate, address);
  }
  
  void raiseRequest(STUNMessage request, TransportAddress address, boolean isRelayed)
  {
    ICETcpCandidate candidate = (isRelayed) ? getRelayedCandidate() : this;
    super.getOnSTUNMessage().invoke(request, candidate, address);
  }
  
  public void setAdapterSpeed(long value)
  {
    _adapterSpeed = value;
  }
  
  /**
   * The order of steps matters: the value is stored, then pushed to the broker, then the priority
   * is recomputed from type preference 126 and the new value. This relies on a message broker
   * existing, which only the second constructor creates.
   */
  public void setLocalPreference(int value) throws Exception
  {
    _localPreference = value;
    super.getMessageBroker().setLocalPreference(_localPreference);
    super.setPriority(_typePreference, _localPreference);
  }
  
  private void setProtocol(StreamProtocol value)
  {
    _protocol = value;
  }
  
  public void setRelayedCandidate(ICETcpRelayedCandidate value)
  {
    _relayedCandidate = value;
  }
  
  private void setSocket(TcpSocket value)
  {
    _socket = value;
  }
  
  private void setVirtualSocket(VirtualTcpSocket value)
  {
    _virtualSocket = value;
  }
}

/*
 * Carries the UDP broker's STUN transactions and data over TCP by overriding only the
 * socket-facing methods: start, stop, getLocalAddress and write. An accept thread takes incoming
 * connections, and write opens an outgoing one when none exists for the address. Both register the
 * connection in a shared map and start a reader thread for it. Each reader strips the length
 * prefix and feeds whole packets to the inherited receive. Requests and data then reach this
 * class's own three-argument handlers.
 */
package fm.icelink;

import fm.Action3;
import fm.Function3;
import fm.TcpSocket;
import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * The UDP broker's transactions over TCP: it accepts connections on a listening socket, connects to an
 * address it has no connection to, keeps one connection per remote address and frames each packet with
 * a 2-byte length (RFC 4571).
 */
class ICETcpMessageBroker extends ICEUdpMessageBroker
{
  private VirtualTcpSocket _socket;
  /**
   * Shared by the accept thread, every reader thread and every writer; each access holds its lock.
   */
  private final HashMap<TransportAddress, VirtualTcpSocket> _connections = new HashMap<TransportAddress, VirtualTcpSocket>();
  private Action3<STUNMessage, TransportAddress, Boolean> _onRequest;
  private Function3<byte[], TransportAddress, Boolean, Void> _onData;

  public ICETcpMessageBroker(TcpSocket socket, VirtualTcpSocket virtualSocket, StreamProtocol protocol)
  {
    // Both base socket fields stay null; every base method that would use them is overridden here,
    // so only receive and the transaction logic of the base run.
    super(null, null, protocol);
    _socket = (socket == null) ? virtualSocket : new Real(socket);
  }

  public void setOnRequest(Action3<STUNMessage, TransportAddress, Boolean> value)
  {
    _onRequest = value;
  }

  public void setOnData(Function3<byte[], TransportAddress, Boolean, Void> value)
  {
    _onData = value;
  }

  /**
   * Starts accepting connections; it ends when the listening socket closes.
   */
  @Override
  public void start()
  {
    daemon(() -> {
      while (true)
      {
        VirtualTcpSocket connection;
        try
        {
          // Blocks until a peer connects; closing the listening socket in stop makes this throw,
          // which ends the loop.
          connection = _socket.accept();
        }
        catch (Exception ex)
        {
          return;
        }
        read(connection, new TransportAddress(connection.getRemoteIPAddress(), connection.getRemotePort()));
      }
    }).start();
  }

  /**
   * Keeps the connection for the address and reads its frames on a thread of its own until it closes.
   */
  private void read(final VirtualTcpSocket connection, final TransportAddress address)
  {
    synchronized (_connections)
    {
      // Replaces any earlier connection for the same address, so later writes go to the newest
      // one.
      _connections.put(address, connection);
    }
    daemon(() -> {
      try
      {
        while (true)
        {
          byte[] lengthPrefix = connection.receive(2);
          // The masks stop sign extension: prefix bytes 0x01 0x2C give (1 << 8) | 44 = 300, and
          // 0xFF 0xFF gives 65535 rather than a negative length.
          receive(connection.receive((lengthPrefix[0] & 0xFF) << 8 | (lengthPrefix[1] & 0xFF)), address);
        }
      }
      catch (Exception ex)
      {
        synchronized (_connections)
        {
          // Removes only if the map still holds this connection, so a newer connection registered
          // for the same address survives.
          _connections.remove(address, connection);
        }
        connection.close();
      }
    }).start();
  }

  @Override
  public void stop()
  {
    // Closing the listener ends the accept loop; closing each connection makes its reader throw
    // and exit.
    _socket.close();
    synchronized (_connections)
    {
      for (VirtualTcpSocket connection : _connections.values())
      {
        connection.close();
      }
      _connections.clear();
    }
  }

  @Override
  TransportAddress getLocalAddress()
  {
    return new TransportAddress(_socket.getLocalIPAddress(), _socket.getLocalPort());
  }

  @Override
  public boolean write(byte[] packet, TransportAddress address)
  {
    try
    {
      VirtualTcpSocket connection;
      synchronized (_connections)
      {
        // The lookup and the connect share one lock, so two writers to a new address open one
        // connection, not two.
        connection = _connections.get(address);
        if (connection == null)
        {
          connection = _socket.connect(address.getIPAddress(), address.getPort());
          read(connection, address);
        }
      }
      // Locking on the connection keeps frames from concurrent writers from interleaving on the
      // stream.
      synchronized (connection)
      {
        // Prefix and packet go out in one buffer; a 300-byte packet is sent as 302 bytes beginning
        // 0x01 0x2C.
        connection.send(ByteBuffer.allocate(2 + packet.length).putShort((short)packet.length).put(packet).array());
      }
      return true;
    }
    catch (Exception ex)
    {
      return false;
    }
  }

  @Override
  void raiseRequest(STUNMessage message, TransportAddress address, int stunDiscardedCount)
  {
    // Forwards with false as the third argument; the discarded count the base receive computed is
    // not passed on.
    _onRequest.invoke(message, address, false);
  }

  @Override
  void raiseData(byte[] data, TransportAddress address, int stunDiscardedCount)
  {
    _onData.invoke(data, address, false);
  }

  /**
   * An fm.TcpSocket seen as a VirtualTcpSocket.
   */
  private static class Real extends VirtualTcpSocket
  {
    private TcpSocket _socket;

    Real(TcpSocket socket)
    {
      _socket = socket;
    }

    public String getLocalIPAddress()
    {
      return _socket.getLocalIPAddress();
    }

    public int getLocalPort()
    {
      return _socket.getLocalPort();
    }

    public String getRemoteIPAddress()
    {
      return _socket.getRemoteIPAddress();
    }

    public int getRemotePort()
    {
      return _socket.getRemotePort();
    }

    public VirtualTcpSocket accept() throws Exception
    {
      return new Real(_socket.accept());
    }

    public VirtualTcpSocket connect(String ipAddress, int port) throws Exception
    {
      return new Real(_socket.connect(ipAddress, port));
    }

    public void send(byte[] data) throws Exception
    {
      _socket.send(data);
    }

    public byte[] receive(int length) throws Exception
    {
      return _socket.receive(length);
    }

    public void close()
    {
      _socket.close();
    }
  }
}

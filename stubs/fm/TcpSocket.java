// Stand-in for the fm core library's socket: a listening TCP socket bound to the address it is given,
// or one connection.
package fm;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class TcpSocket
{
	private ServerSocket _server;
	private Socket _socket;
	private DataInputStream _in;

	/** A listening socket; port 0 takes any free port. */
	public TcpSocket(String ipAddress, int port) throws IOException
	{
		_server = new ServerSocket(port, 50, InetAddress.getByName(ipAddress));
	}

	private TcpSocket(Socket socket) throws IOException
	{
		_socket = socket;
		_in = new DataInputStream(socket.getInputStream());
	}

	public String getLocalIPAddress()
	{
		return (_server != null ? _server.getInetAddress() : _socket.getLocalAddress()).getHostAddress();
	}

	public int getLocalPort()
	{
		return _server != null ? _server.getLocalPort() : _socket.getLocalPort();
	}

	public String getRemoteIPAddress()
	{
		return _socket.getInetAddress().getHostAddress();
	}

	public int getRemotePort()
	{
		return _socket.getPort();
	}

	public TcpSocket accept() throws IOException
	{
		return new TcpSocket(_server.accept());
	}

	/** A new connection from this socket's IP address to the given one. */
	public TcpSocket connect(String ipAddress, int port) throws IOException
	{
		Socket socket = new Socket();
		socket.bind(new InetSocketAddress(getLocalIPAddress(), 0));
		socket.connect(new InetSocketAddress(ipAddress, port), 5000);
		return new TcpSocket(socket);
	}

	public void send(byte[] data) throws IOException
	{
		_socket.getOutputStream().write(data);
	}

	/** Reads exactly length bytes; throws at the end of the stream. */
	public byte[] receive(int length) throws IOException
	{
		byte[] data = new byte[length];
		_in.readFully(data);
		return data;
	}

	public void close()
	{
		try
		{
			if (_server != null)
			{
				_server.close();
			}
			else
			{
				_socket.close();
			}
		}
		catch (IOException ex)
		{
		}
	}
}

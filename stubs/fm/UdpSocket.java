// Stand-in for the fm core library's socket: a UDP socket bound to the address it is given.
package fm;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class UdpSocket
{
	private final DatagramSocket _socket;

	/** Port 0 takes any free port. */
	public UdpSocket(String ipAddress, int port) throws IOException
	{
		_socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(ipAddress), port));
	}

	public String getLocalIPAddress()
	{
		return _socket.getLocalAddress().getHostAddress();
	}

	public int getLocalPort()
	{
		return _socket.getLocalPort();
	}

	public void send(byte[] data, String ipAddress, int port) throws IOException
	{
		_socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ipAddress), port));
	}

	/** Blocks until a packet arrives; throws once the socket is closed. */
	public DatagramPacket receive() throws IOException
	{
		DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
		_socket.receive(packet);
		return packet;
	}

	public void close()
	{
		_socket.close();
	}
}

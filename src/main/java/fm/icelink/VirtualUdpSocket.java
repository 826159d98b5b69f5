/*
 * A contract the caller implements to stand in for a UDP socket. Each send names its destination,
 * and each received DatagramPacket carries the sender's address and port.
 */
package fm.icelink;

import java.net.DatagramPacket;

/**
 * A UDP socket of the caller's making, handed to a host candidate instead of a real one. The broker
 * reads and writes through it as through fm.UdpSocket.
 */
abstract class VirtualUdpSocket
{
    public abstract String getLocalIPAddress();

    public abstract int getLocalPort();

    public abstract void send(byte[] data, String ipAddress, int port) throws Exception;

    /**
     * Blocks until a packet arrives; throws once closed.
     */
    public abstract DatagramPacket receive() throws Exception;

    public abstract void close();
}

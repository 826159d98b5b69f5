/*
 * A contract the caller implements to stand in for a TCP socket. accept returns a new object for
 * each incoming connection, connect returns a new connected one, and send and receive move bytes
 * over such a connection.
 */
package fm.icelink;

/**
 * A TCP socket of the caller's making, handed to a host candidate instead of a real one: a listening
 * socket or one connection, used by the broker as fm.TcpSocket.
 */
abstract class VirtualTcpSocket
{
    public abstract String getLocalIPAddress();

    public abstract int getLocalPort();

    public abstract String getRemoteIPAddress();

    public abstract int getRemotePort();

    public abstract VirtualTcpSocket accept() throws Exception;

    public abstract VirtualTcpSocket connect(String ipAddress, int port) throws Exception;

    public abstract void send(byte[] data) throws Exception;

    /**
     * Reads exactly length bytes; throws at the end of the stream.
     */
    public abstract byte[] receive(int length) throws Exception;

    public abstract void close();
}

/*
 * An immutable address-and-port value with matching equals and hashCode, so it can serve as a key
 * in hash maps and sets.
 */
package fm.icelink;

/**
 * An IP address and port.
 */
class TransportAddress
{
    private String _ipAddress;
    private int _port;

    public TransportAddress(String ipAddress, int port)
    {
        _ipAddress = ipAddress;
        _port = port;
    }

    public String getIPAddress()
    {
        return _ipAddress;
    }

    public int getPort()
    {
        return _port;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Compares the address text exactly, so two spellings of the same IPv6 address are not
        // equal.
        return obj instanceof TransportAddress && ((TransportAddress)obj)._ipAddress.equals(_ipAddress) && ((TransportAddress)obj)._port == _port;
    }

    @Override
    public int hashCode()
    {
        return _ipAddress.hashCode() * 31 + _port;
    }

    @Override
    public String toString()
    {
        return _ipAddress + ":" + _port;
    }
}

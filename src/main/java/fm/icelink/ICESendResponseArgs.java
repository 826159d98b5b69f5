/*
 * Holds a STUN response and the address it goes to; Link builds one per answered check, and the
 * broker hands it to on-send-response, which writes it.
 */
package fm.icelink;

/**
 * Arguments for one STUN response send.
 */
class ICESendResponseArgs
{
    private STUNMessage _response;
    private TransportAddress _address;

    public ICESendResponseArgs(STUNMessage response, TransportAddress address)
    {
        _response = response;
        _address = address;
    }

    public STUNMessage getResponse()
    {
        return _response;
    }

    public TransportAddress getAddress()
    {
        return _address;
    }
}

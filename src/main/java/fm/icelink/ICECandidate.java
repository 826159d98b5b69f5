/*
 * Base of the candidate kinds. The constructor fixes address, port and component, and setPriority
 * derives the priority from a type and local preference plus the component. The message broker is
 * set directly or copied from a base candidate. The send and receive handlers start null until the
 * owner installs them.
 */
package fm.icelink;

import fm.Action3;
import fm.Function3;
import fm.SingleFunction;

/**
 * A candidate: its address, component and priority, the message broker (B) it sends through, and the
 * handlers its owner sets to put the broker's traffic on the wire and to take what arrives at this
 * kind of candidate (C).
 */
abstract class ICECandidate<C extends ICECandidate<C, B>, B extends ICEUdpMessageBroker>
{
    private String _ipAddress;
    private int _port;
    private int _componentID;
    private long _priority;
    private B _messageBroker;
    private SingleFunction<ICESendRequestArgs, Boolean> _onSendRequest;
    private SingleFunction<ICESendResponseArgs, Boolean> _onSendResponse;
    private Function3<byte[], TransportAddress, TransportAddress, Boolean> _onSendData;
    /**
     * Receive handlers get the local candidate typed as C, so a subclass's handler sees its own
     * type without a cast.
     */
    private Action3<byte[], C, TransportAddress> _onData;
    private Action3<STUNMessage, C, TransportAddress> _onSTUNMessage;

    /**
     * Priority stays 0 and the broker null until setPriority and either setMessageBroker or
     * updateFromBaseCandidate are called.
     */
    ICECandidate(String address, int port, int componentID)
    {
        _ipAddress = address;
        _port = port;
        _componentID = componentID;
    }

    public TransportAddress getTransportAddress()
    {
        // Builds a new TransportAddress on every call from the stored address and port.
        return new TransportAddress(_ipAddress, _port);
    }

    public int getComponentID()
    {
        return _componentID;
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
        // The three parts stay apart only while typePreference is 0 to 127, localPreference 0 to
        // 65535 and the component 1 to 256. For example, 126, 65535 and component 1 give
        // 2113929216 + 16776960 + 255 = 2130706431.
        _priority = ((long)typePreference << 24) | ((long)localPreference << 8) | (256 - _componentID);
    }

    /**
     * Takes the message broker of the host candidate this one sends through (a host is its own base).
     */
    void updateFromBaseCandidate(C baseCandidate)
    {
        // Only the broker is copied; this candidate keeps its own address, port, component and
        // priority.
        _messageBroker = baseCandidate.getMessageBroker();
    }

    public B getMessageBroker()
    {
        return _messageBroker;
    }

    void setMessageBroker(B value)
    {
        _messageBroker = value;
    }

    /**
     * Each candidate kind supplies its own server address; this class stores none.
     */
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
    public Action3<byte[], C, TransportAddress> getOnData()
    {
        return _onData;
    }

    public void setOnData(Action3<byte[], C, TransportAddress> value)
    {
        _onData = value;
    }

    public Action3<STUNMessage, C, TransportAddress> getOnSTUNMessage()
    {
        return _onSTUNMessage;
    }

    public void setOnSTUNMessage(Action3<STUNMessage, C, TransportAddress> value)
    {
        _onSTUNMessage = value;
    }
}

/*
 * Acts as an ICE host candidate over UDP: it wraps a local real or virtual UDP socket in an
 * ICEUdpMessageBroker and links the broker's events to this candidate's own handlers. The
 * socket-based constructor installs broker callbacks that send outgoing requests, responses and
 * data to the superclass OnSend handlers, and that re-raise incoming STUN requests and data
 * through OnSTUNMessage and OnData. Traffic flagged as relayed is reported against the linked
 * relayed candidate instead of this one. The server-reflexive, relayed and peer-reflexive
 * candidates are plain references that callers set.
 */
package fm.icelink;

import fm.Action4;
import fm.Function3;
import fm.IntegerExtensions;
import fm.Log;
import fm.SingleFunction;
import fm.UdpSocket;

class ICEUdpHostCandidate extends ICEUdpCandidate
{
    /**
     * Fixed type preference for host candidates; setLocalPreference passes it to setPriority
     * together with the local preference.
     */
    private static byte _typePreference = 126;

    private UdpSocket _socket;

    public UdpSocket getSocket()
    {
        return _socket;
    }

    private void setSocket(UdpSocket value)
    {
        _socket = value;
    }

    private VirtualUdpSocket _virtualSocket;

    public VirtualUdpSocket getVirtualSocket()
    {
        return _virtualSocket;
    }

    private void setVirtualSocket(VirtualUdpSocket value)
    {
        _virtualSocket = value;
    }

    private StreamProtocol _protocol;

    StreamProtocol getProtocol()
    {
        return _protocol;
    }

    private void setProtocol(StreamProtocol value)
    {
        _protocol = value;
    }

    private long _adapterSpeed;

    public long getAdapterSpeed()
    {
        return _adapterSpeed;
    }

    public void setAdapterSpeed(long value)
    {
        _adapterSpeed = value;
    }

    private String _mask;

    public String getMask()
    {
        return _mask;
    }

    public void setMask(String value)
    {
        _mask = value;
    }

    private int _localPreference;

    public int getLocalPreference()
    {
        return _localPreference;
    }

    /**
     * Updates the broker before recomputing the priority, so a message broker must already exist;
     * the address-only constructor does not create one here.
     */
    public void setLocalPreference(int value) throws Exception
    {
        _localPreference = value;
        super.getMessageBroker().setLocalPreference(value);
        super.setPriority(_typePreference, value);
    }

    /**
     * A host candidate is not learned from any server, so callers must handle a null server
     * address.
     */
    @Override
    public TransportAddress getServerAddress()
    {
        return null;
    }

    private ICEUdpServerReflexiveCandidate _serverReflexiveCandidate;

    public ICEUdpServerReflexiveCandidate getServerReflexiveCandidate()
    {
        return _serverReflexiveCandidate;
    }

    public void setServerReflexiveCandidate(ICEUdpServerReflexiveCandidate value)
    {
        _serverReflexiveCandidate = value;
    }

    private ICEUdpRelayedCandidate _relayedCandidate;

    public ICEUdpRelayedCandidate getRelayedCandidate()
    {
        return _relayedCandidate;
    }

    public void setRelayedCandidate(ICEUdpRelayedCandidate value)
    {
        _relayedCandidate = value;
    }

    private ICEUdpPeerReflexiveCandidate _peerReflexiveCandidate;

    public ICEUdpPeerReflexiveCandidate getPeerReflexiveCandidate()
    {
        return _peerReflexiveCandidate;
    }

    public void setPeerReflexiveCandidate(ICEUdpPeerReflexiveCandidate value)
    {
        _peerReflexiveCandidate = value;
    }

    public ICEUdpHostCandidate(String address, int port, int componentID, String sdpMediaType, int sdpMediaLineIndex)
    {
        super(address, port, componentID, sdpMediaType, sdpMediaLineIndex);
        // A host candidate is its own base, so it takes its base fields from itself.
        super.updateFromBaseCandidate(this);
    }

    public ICEUdpHostCandidate(UdpSocket socket, VirtualUdpSocket virtualSocket, int componentID, String sdpMediaType, int sdpMediaLineIndex, long adapterSpeed, String mask, StreamProtocol protocol) throws Exception
    {
        // The socket is used when present; otherwise the virtual socket supplies address and port
        // and so must be non-null, or this throws before any field is set.
        super(socket == null ? virtualSocket.getLocalIPAddress() : socket.getLocalIPAddress(), socket == null ? virtualSocket.getLocalPort() : socket.getLocalPort(), componentID, sdpMediaType, sdpMediaLineIndex);

        setProtocol(protocol);
        setSocket(socket);
        setVirtualSocket(virtualSocket);
        setAdapterSpeed(adapterSpeed);
        setMask(mask);

        // Runs only after the protocol, sockets, speed and mask are stored, so the base update
        // sees the final values.
        super.updateFromBaseCandidate(this);
        // The broker gets both sockets and the protocol; the callbacks below are attached to this
        // broker instance.
        super.setMessageBroker(new ICEUdpMessageBroker(socket, virtualSocket, protocol));

        // Any exception from the forwarding chain becomes false, so the broker sees a failed send
        // instead of an exception.
        super.getMessageBroker().setOnSendRequest(new SingleFunction<ICESendRequestArgs, Boolean>()
        {
                @Override
                public Boolean invoke(ICESendRequestArgs args)
                {
                    Boolean returnValue;
                    try
                    {
                        returnValue = processSendRequest(args);
                    }
                    catch (Exception ex)
                    {
                        returnValue = false;
                    }
                    return returnValue;
                }
        });

        super.getMessageBroker().setOnSendResponse(new SingleFunction<ICESendResponseArgs, Boolean>()
        {
                @Override
                public Boolean invoke(ICESendResponseArgs args)
                {
                    Boolean returnValue;
                    try
                    {
                        returnValue = processSendResponse(args);
                    }
                    catch (Exception ex)
                    {
                        returnValue = false;
                    }
                    return returnValue;
                }
        });

        // Outgoing non-STUN data follows the same rule: a handler that throws is reported as a
        // failed send.
        super.getMessageBroker().setOnSendData(new Function3<byte[], TransportAddress, TransportAddress, Boolean>()
        {
                @Override
                public Boolean invoke(byte[] data, TransportAddress localAddress, TransportAddress remoteAddress)
                {
                    Boolean returnValue;
                    try
                    {
                        returnValue = processSendData(data, localAddress, remoteAddress);
                    }
                    catch (Exception ex)
                    {
                        returnValue = false;
                    }
                    return returnValue;
                }
        });

        // Exceptions from request handling are dropped so that a failing handler does not
        // propagate into the broker's receive path.
        super.getMessageBroker().setOnRequest(new Action4<STUNMessage, TransportAddress, Boolean, Integer>()
        {
                @Override
                public void invoke(STUNMessage message, TransportAddress address, Boolean isRelayed, Integer stunDiscardedCount)
                {
                    try
                    {
                        processRequest(message, address, isRelayed, stunDiscardedCount);
                    }
                    catch (Exception ex)
                    {
                    }
                }
        });

        // Raise the On Data event.
        super.getMessageBroker().setOnData(new Action4<byte[], TransportAddress, Boolean, Integer>()
        {
                @Override
                public void invoke(byte[] data, TransportAddress address, Boolean isSTUN, Integer stunDiscardedCount)
                {
                    // The boolean passes through processData into raiseData's third parameter,
                    // where it selects which local candidate is reported.
                    processData(data, address, isSTUN, stunDiscardedCount);
                }
        });
    }

    final void processData(byte[] data, TransportAddress address, boolean isStun, int stunDiscardedCount)
    {
        raiseData(data, address, isStun, stunDiscardedCount);
    }

    final void processRequest(STUNMessage message, TransportAddress address, boolean isRelayed, int stunDiscardedCount)
    {
        raiseRequest(message, address, isRelayed, stunDiscardedCount);
    }

    /**
     * These pass straight to the superclass handlers with no catch; the broker callbacks above
     * turn their exceptions into false.
     */
    final boolean processSendData(byte[] data, TransportAddress localAddress, TransportAddress remoteAddress)
    {
        return super.getOnSendData().invoke(data, localAddress, remoteAddress);
    }

    final boolean processSendRequest(ICESendRequestArgs args)
    {
        return super.getOnSendRequest().invoke(args);
    }

    final boolean processSendResponse(ICESendResponseArgs args)
    {
        return super.getOnSendResponse().invoke(args);
    }

    void raiseData(byte[] data, TransportAddress remoteAddress, boolean isRelayed, int stunDiscardedCount)
    {
        // Logs only when packets were dropped and debug is on; for example, a count of 3 on an
        // audio stream logs "3 packets discarded while receiving data for audio stream."
        if (stunDiscardedCount > 0 && Log.getIsDebugEnabled())
        {
            Log.debugFormat("{0} packets discarded while receiving data for {1} stream.", new String[] { IntegerExtensions.toString(stunDiscardedCount), super.getSdpMediaType() });
        }

        ICEUdpCandidate localCandidate = this;
        // Relayed traffic is attributed to the relayed candidate; if none was set, null is passed
        // as the local candidate.
        if (isRelayed)
        {
            localCandidate = getRelayedCandidate();
        }
        super.getOnData().invoke(data, localCandidate, remoteAddress);
    }

    void raiseRequest(STUNMessage message, TransportAddress remoteAddress, boolean isRelayed, int stunDiscardedCount)
    {
        // Dropped packets during peer checks log at warn level, while the same count during data
        // receipt logs only at debug.
        if (stunDiscardedCount > 0 && Log.getIsWarnEnabled())
        {
            Log.warnFormat("{0} packets discarded while receiving peer check for {1} stream.", new String[] { IntegerExtensions.toString(stunDiscardedCount), super.getSdpMediaType() });
        }

        // Same candidate choice as raiseData: this candidate unless the message arrived relayed.
        ICEUdpCandidate localCandidate = this;
        if (isRelayed)
        {
            localCandidate = getRelayedCandidate();
        }
        super.getOnSTUNMessage().invoke(message, localCandidate, remoteAddress);
    }
}

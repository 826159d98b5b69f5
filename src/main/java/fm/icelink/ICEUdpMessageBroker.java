/*
 * Runs one socket's receive loop and the STUN transactions sent through it. sendRequest registers
 * a transaction under its ID, and attempt resends it every RetransmitInterval on a timer that all
 * brokers share. This continues until a response removes the entry or the attempts run out;
 * whichever removes it first through take completes it exactly once. The receive loop and TCP
 * readers call receive, which routes requests and data to the raise methods and responses to their
 * waiting transaction. Subclasses replace the socket side by overriding start, stop,
 * getLocalAddress, write and the raise methods.
 */
package fm.icelink;

import fm.Action4;
import fm.Function3;
import fm.SingleFunction;
import fm.UdpSocket;
import java.net.DatagramPacket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Owns a socket's receive loop and the STUN transactions sent through it. Every transmission leaves
 * through OnSendRequest, OnSendResponse or OnSendData, whose handler puts it on the wire (write).
 * Received packets are split into STUN requests (OnRequest), STUN responses (matched to their
 * transaction by ID) and data (OnData).
 */
class ICEUdpMessageBroker
{
    /** Milliseconds between the attempts of a request, and after the last one before it fails. */
    static final int RetransmitInterval = 200;

    /**
     * One daemon thread runs the retransmit timers of every broker, so attempts after the first
     * and their before-send hooks run on it one at a time and never keep the process alive.
     */
    private static final ScheduledExecutorService _timer = Executors.newSingleThreadScheduledExecutor(ICEUdpMessageBroker::daemon);

    private UdpSocket _socket;
    private VirtualUdpSocket _virtualSocket;
    /**
     * Holds an entry from sendRequest until take removes it; that single removal lets exactly one
     * of a response or the timeout complete the transaction.
     */
    private final HashMap<String, ICESendRequestArgs> _transactions = new HashMap<String, ICESendRequestArgs>();
    /**
     * Touched by the receive loop and by TCP reader threads, hence atomic.
     */
    private final AtomicInteger _stunDiscardedCount = new AtomicInteger();
    /**
     * Local preference for the PRIORITY of outgoing checks; 0 until set.
     */
    private int _localPreference;
    private SingleFunction<ICESendRequestArgs, Boolean> _onSendRequest;
    private SingleFunction<ICESendResponseArgs, Boolean> _onSendResponse;
    private Function3<byte[], TransportAddress, TransportAddress, Boolean> _onSendData;
    private Action4<STUNMessage, TransportAddress, Boolean, Integer> _onRequest;
    private Action4<byte[], TransportAddress, Boolean, Integer> _onData;

    /** The protocol is the candidate's concern; the broker handles every stream alike. */
    public ICEUdpMessageBroker(UdpSocket socket, VirtualUdpSocket virtualSocket, StreamProtocol protocol)
    {
        _socket = socket;
        _virtualSocket = virtualSocket;
    }

    public void setOnSendRequest(SingleFunction<ICESendRequestArgs, Boolean> value)
    {
        _onSendRequest = value;
    }

    public void setOnSendResponse(SingleFunction<ICESendResponseArgs, Boolean> value)
    {
        _onSendResponse = value;
    }

    public void setOnSendData(Function3<byte[], TransportAddress, TransportAddress, Boolean> value)
    {
        _onSendData = value;
    }

    public void setOnRequest(Action4<STUNMessage, TransportAddress, Boolean, Integer> value)
    {
        _onRequest = value;
    }

    public void setOnData(Action4<byte[], TransportAddress, Boolean, Integer> value)
    {
        _onData = value;
    }

    public void setLocalPreference(int value)
    {
        _localPreference = value;
    }

    /**
     * Builds but does not start a daemon thread; it is also the timer's thread factory.
     */
    static Thread daemon(Runnable runnable)
    {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Starts the receive loop; call it once the handlers are set. It ends when the socket closes.
     */
    public void start()
    {
        daemon(() -> {
            while (true)
            {
                DatagramPacket packet;
                try
                {
                    packet = (_socket != null) ? _socket.receive() : _virtualSocket.receive();
                }
                catch (Exception ex)
                {
                    return;
                }
                // Copies just the received bytes, since getData may be a larger buffer with an
                // offset; the sender's address becomes the reply address.
                receive(Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength()), new TransportAddress(packet.getAddress().getHostAddress(), packet.getPort()));
            }
        }).start();
    }

    /** Closes the socket, which ends the receive loop. */
    public void stop()
    {
        if (_socket != null)
        {
            _socket.close();
        }
        else
        {
            _virtualSocket.close();
        }
    }

    TransportAddress getLocalAddress()
    {
        return (_socket != null) ? new TransportAddress(_socket.getLocalIPAddress(), _socket.getLocalPort()) : new TransportAddress(_virtualSocket.getLocalIPAddress(), _virtualSocket.getLocalPort());
    }

    /** Puts a packet on the wire; the owner's send handlers call this. */
    public boolean write(byte[] packet, TransportAddress address)
    {
        try
        {
            if (_socket != null)
            {
                _socket.send(packet, address.getIPAddress(), address.getPort());
            }
            else
            {
                _virtualSocket.send(packet, address.getIPAddress(), address.getPort());
            }
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    /**
     * Sends a request as a transaction: up to max attempts (at least one), each after on-before-send;
     * then on-success or on-failure, and on-complete always. An ICE check (a request with a USERNAME)
     * gets a PRIORITY with the peer-reflexive type preference and this broker's local preference
     * unless it has one.
     */
    public void sendRequest(ICESendRequestArgs args)
    {
        STUNMessage request = args.getRequest();
        if (request.getUsername() != null && request.getPriority() == 0)
        {
            // Type preference 110 in the top byte, local preference in the middle 16 bits, 255 in
            // the low byte; local preference 65535 gives 1845493760 + 16776960 + 255 = 1862270975.
            request.setPriority((110L << 24) | ((long)_localPreference << 8) | 255);
        }
        synchronized (_transactions)
        {
            // Registered before the first send, so a response that arrives at once finds its
            // transaction; a request reusing a pending ID replaces that entry.
            _transactions.put(key(request), args);
        }
        attempt(args, 1);
    }

    private void attempt(final ICESendRequestArgs args, final int attempt)
    {
        // With max attempts 3, sends go out at 0, 200 and 400 ms and this branch runs at 600 ms;
        // max attempts of 0 or less still gives one send.
        if (attempt > Math.max(1, args.getMaxAttempts()))
        {
            // Null means a response already took and completed the transaction, so no failure is
            // raised.
            if (take(args.getRequest()) != null)
            {
                complete(args, null);
            }
            return;
        }
        synchronized (_transactions)
        {
            // Stops retransmitting once a response has completed the transaction.
            if (!_transactions.containsKey(key(args.getRequest())))
            {
                return;
            }
        }
        // Recorded before the hooks run, so on-before-send can read which attempt this is.
        args.setAttempt(attempt);
        if (args.getOnBeforeSend() != null)
        {
            args.getOnBeforeSend().invoke(new ICESendRequestBeforeSendArgs(args));
        }
        _onSendRequest.invoke(args);
        // Always schedules the next step, which resends, stops because the transaction is gone, or
        // fails it.
        _timer.schedule(() -> attempt(args, attempt + 1), RetransmitInterval, TimeUnit.MILLISECONDS);
    }

    private static String key(STUNMessage message)
    {
        // ISO-8859-1 maps each byte to one char, so every transaction ID gives a distinct string
        // usable as a map key, which a byte array is not.
        return new String(message.getTransactionId(), StandardCharsets.ISO_8859_1);
    }

    private ICESendRequestArgs take(STUNMessage message)
    {
        synchronized (_transactions)
        {
            return _transactions.remove(key(message));
        }
    }

    private void complete(ICESendRequestArgs args, STUNMessage response)
    {
        // A response that is not a success fails the transaction just as a timeout (null response)
        // does.
        if (response != null && response.isSuccessResponse())
        {
            if (args.getOnSuccess() != null)
            {
                args.getOnSuccess().invoke(new ICESendRequestSuccessArgs(args, response));
            }
        }
        else if (args.getOnFailure() != null)
        {
            args.getOnFailure().invoke(new ICESendRequestFailureArgs(args));
        }
        if (args.getOnComplete() != null)
        {
            args.getOnComplete().invoke(new ICESendRequestCompleteArgs(args));
        }
    }

    public boolean sendResponse(ICESendResponseArgs args)
    {
        return _onSendResponse.invoke(args);
    }

    public boolean sendData(byte[] data, TransportAddress remoteAddress)
    {
        return _onSendData.invoke(data, getLocalAddress(), remoteAddress);
    }

    /**
     * Hands one received packet on. STUN packets that are neither requests nor answers to a pending
     * transaction are discarded and counted until the next request or data is raised.
     */
    void receive(byte[] data, TransportAddress address)
    {
        try
        {
            STUNMessage message = STUNMessage.parse(data);
            if (message == null)
            {
                // getAndSet(0) reports the discards since the last raise and restarts the count;
                // null from parse means the packet is treated as non-STUN data.
                raiseData(data, address, _stunDiscardedCount.getAndSet(0));
            }
            else if (message.isRequest())
            {
                raiseRequest(message, address, _stunDiscardedCount.getAndSet(0));
            }
            else
            {
                // Only a response whose ID is pending completes anything; an unknown, late or
                // duplicate response finds nothing and is only counted.
                ICESendRequestArgs args = take(message);
                if (args == null)
                {
                    _stunDiscardedCount.incrementAndGet();
                }
                else
                {
                    complete(args, message);
                }
            }
        }
        catch (Exception ex)
        {
            // A failing handler must not end the receive loop.
        }
    }

    void raiseRequest(STUNMessage message, TransportAddress address, int stunDiscardedCount)
    {
        _onRequest.invoke(message, address, false, stunDiscardedCount);
    }

    void raiseData(byte[] data, TransportAddress address, int stunDiscardedCount)
    {
        _onData.invoke(data, address, false, stunDiscardedCount);
    }
}

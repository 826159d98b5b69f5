/*
 * Exercises ICE host candidates over loopback UDP and TCP without a Conference. own() wires each
 * candidate's send callbacks to its own message broker, answers every incoming STUN request with a
 * success response carrying the sender's address, and queues received data as "text from". check()
 * sends a binding request through a broker and reads the outcome back from the same _got queue.
 * Because every event shares that queue, tests must consume events in exactly the order they are
 * produced.
 */
package fm.icelink;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import fm.TcpSocket;
import fm.UdpSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class ICEHostCandidateTest
{
    /**
     * Shared by every callback of every candidate in a test; it holds mapped addresses, "failure
     * after N", "complete" or received text.
     */
    private final BlockingQueue<Object> _got = new LinkedBlockingQueue<Object>();

    /** The owner: puts the broker's traffic on the socket, answers checks, queues data as "text from". */
    private <C extends ICECandidate<C, ?>, T extends C> T own(T c)
    {
        ICEUdpMessageBroker m = c.getMessageBroker();
        c.setOnSendRequest(x -> m.write(x.getRequest().toBytes(), x.getAddress()));
        c.setOnSendResponse(x -> m.write(x.getResponse().toBytes(), x.getAddress()));
        c.setOnSendData((d, local, remote) -> m.write(d, remote));
        // r is the request received, to is the candidate that got it and from is its source; the
        // success response echoes from, so the requester learns its address as seen here.
        c.setOnSTUNMessage((r, to, from) -> to.getMessageBroker().sendResponse(new ICESendResponseArgs(r.createSuccessResponse(from), from)));
        c.setOnData((d, to, from) -> _got.add(new String(d) + " " + from));
        m.start();
        return c;
    }

    private ICEUdpHostCandidate udp() throws Exception
    {
        // Port 0 lets the OS pick a free port; the third argument is the component id used in the
        // priority test below.
        return own(new ICEUdpHostCandidate(new UdpSocket("127.0.0.1", 0), null, 1, "audio", 0, 0, null, StreamProtocol.RTP));
    }

    private ICETcpHostCandidate tcp() throws Exception
    {
        return own(new ICETcpHostCandidate(new TcpSocket("127.0.0.1", 0), null, 1, "1", 0, 0, StreamProtocol.RTP));
    }

    /** Sends a binding request with 3 attempts and returns the mapped address, or null after the failure. */
    private TransportAddress check(ICEUdpMessageBroker m, TransportAddress to) throws Exception
    {
        ICESendRequestArgs r = new ICESendRequestArgs(STUNMessage.createBindingRequest(), to);
        r.setMaxAttempts(3);
        r.setOnSuccess(x -> _got.add(x.getResponse().getXorMappedAddress()));
        r.setOnFailure(x -> _got.add("failure after " + x.getRequestArgs().getAttempt()));
        r.setOnComplete(x -> _got.add("complete"));
        m.sendRequest(r);
        // The first item is the success or failure result and the second must be "complete", so
        // the completion callback fires after either outcome.
        Object result = _got.poll(5, SECONDS);
        assertEquals("complete", _got.poll(5, SECONDS));
        // Three unanswered attempts end here as a null return.
        if (result.equals("failure after 3"))
        {
            return null;
        }
        return (TransportAddress)result;
    }

    private TransportAddress unused() throws Exception
    {
        UdpSocket s = new UdpSocket("127.0.0.1", 0);
        s.close();
        // A port that was just freed, so requests sent to it go unanswered.
        return new TransportAddress("127.0.0.1", s.getLocalPort());
    }

    @Test(timeout = 20000)
    public void udpChecksAndData() throws Exception
    {
        ICEUdpHostCandidate a = udp(), b = udp();
        // On loopback the mapped address is simply a's own address.
        assertEquals(a.getTransportAddress(), check(a.getMessageBroker(), b.getTransportAddress()));
        a.getMessageBroker().sendData("hi".getBytes(), b.getTransportAddress());
        assertEquals("hi " + a.getTransportAddress(), _got.poll(5, SECONDS));
        // Three attempts with no response make check return null; the 20 s test limit covers the
        // retry time.
        assertEquals(null, check(a.getMessageBroker(), unused()));
        a.getMessageBroker().stop();
        b.getMessageBroker().stop();
    }

    @Test(timeout = 20000)
    public void tcpChecksAndFramedData() throws Exception
    {
        ICETcpHostCandidate listening = tcp(), connecting = tcp();
        // mapped is how listening sees the connecting side, and it is also where replies to that
        // side are sent.
        TransportAddress mapped = check(connecting.getMessageBroker(), listening.getTransportAddress());
        assertEquals("127.0.0.1", mapped.getIPAddress());
        for (String text : new String[] { "one", "two", "three" })
        {
            connecting.getMessageBroker().sendData(text.getBytes(), listening.getTransportAddress());
        }
        // Three sends arrive as three separate messages in order, so message boundaries survive
        // the TCP stream.
        for (String text : new String[] { "one", "two", "three" })
        {
            assertEquals(text + " " + mapped, _got.poll(5, SECONDS));
        }
        // Sending to mapped reaches connecting, and the data is tagged with listening's address as
        // its source.
        listening.getMessageBroker().sendData("back".getBytes(), mapped);
        assertEquals("back " + listening.getTransportAddress(), _got.poll(5, SECONDS));
        assertEquals(null, check(connecting.getMessageBroker(), unused()));
        listening.getMessageBroker().stop();
        connecting.getMessageBroker().stop();
    }

    @Test
    public void localPreferenceSetsPriorityAndArgsRefuseNull() throws Exception
    {
        ICEUdpHostCandidate u = udp();
        u.setLocalPreference(65535);
        // ICE priority is type preference << 24 | local preference << 8 | (256 - component): host
        // is 126, the local preference is 65535, and component 1 gives 255.
        assertEquals(126L << 24 | 65535 << 8 | 255, u.getPriority());
        u.getMessageBroker().stop();
        ICETcpHostCandidate t = new ICETcpHostCandidate(new TcpSocket("127.0.0.1", 0), null, 2, "1", 0, 0, StreamProtocol.RTP);
        t.setLocalPreference(10);
        // Component 2 gives 256 - 2 = 254.
        assertEquals(126L << 24 | 10 << 8 | 254, t.getPriority());
        t.getMessageBroker().stop();
        // Each row sets one constructor argument to null, and both rows must throw.
        for (Object[] args : new Object[][] { { null, unused() }, { STUNMessage.createBindingRequest(), null } })
        {
            try
            {
                new ICESendRequestArgs((STUNMessage)args[0], (TransportAddress)args[1]);
                // fail() throws an AssertionError, which the catch for Exception does not swallow,
                // so a constructor that accepts null fails the test.
                fail();
            }
            catch (Exception ex)
            {
            }
        }
    }
}

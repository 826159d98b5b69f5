/*
 * Runs Conference end to end inside one JVM. Each Peer owns a Conference whose signalling goes
 * through a shared in-memory Hub, and every link event or received packet lands in a per-peer
 * queue that tests drain with next() under a five-second limit. Tests build peers, link them with
 * linkUp, then check link state, sent packet sizes and the order of signalling messages the Hub
 * recorded. The Hub's single executor thread serializes all deliveries, so tests can reorder
 * offers, answers and candidates by delaying or holding it. tearDown unlinks every peer and stops
 * that thread after each test.
 */
package fm.icelink;

import static org.junit.Assert.*;

import fm.IntegerMap;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class ConferenceTest
{
	/** In-memory signalling: delivers in order on one thread; offers/answers can be delayed, candidates filtered. */
	static class Hub
	{
		/**
		 * One thread, so delivered messages run in the order they were scheduled, and a task
		 * blocked in hold() stalls everything queued after it.
		 */
		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		/**
		 * Keyed by peer id; each Peer constructor registers its provider here, and a send to an id
		 * with no entry is recorded but never delivered.
		 */
		HashMap<String, Provider> providers = new HashMap<String, Provider>();
		/**
		 * Logs every send as "offer", "answer" or "candidate", including dropped or filtered ones;
		 * synchronized because Conference threads append while the test thread reads.
		 */
		java.util.List<String> sent = java.util.Collections.synchronizedList(new ArrayList<String>());
		/**
		 * Applies to offers and answers only; candidates are never delayed, so a positive value
		 * lets candidates overtake the offer.
		 */
		int offerAnswerDelay;
		String candidateFilter = "";
		/**
		 * One-shot: after the countDown, later hold() calls no longer block.
		 */
		CountDownLatch hold = new CountDownLatch(1);

		class Provider extends SignalProvider
		{
			/**
			 * The sending peer's own id, passed as the peer id of what the receiver gets, so the
			 * receiver finds its link by who sent the message.
			 */
			String id;

			public void sendOfferAnswer(SendOfferAnswerArgs e)
			{
				Provider to = providers.get(e.getPeerId());
				sent.add(e.getOfferAnswer().getIsOffer() ? "offer" : "answer");
				if (to != null)
				{
					executor.schedule(() -> to.raiseReceivedOfferAnswer(new ReceiveOfferAnswerArgs(e.getOfferAnswer(), id, null)), offerAnswerDelay, TimeUnit.MILLISECONDS);
				}
			}

			public void sendCandidate(SendCandidateArgs e)
			{
				Provider to = providers.get(e.getPeerId());
				sent.add("candidate");
				// Only candidates whose SDP attribute line contains candidateFilter are delivered;
				// the others still appear in sent.
				if (to != null && e.getCandidate().getSdpCandidateAttribute().contains(candidateFilter))
				{
					executor.execute(() -> to.raiseReceivedCandidate(new ReceiveCandidateArgs(e.getCandidate(), id)));
				}
			}
		}

		void hold()
		{
			// Occupies the only executor thread until hold is counted down; if a test ends first,
			// tearDown's shutdownNow interrupts the wait and the empty catch lets the thread
			// finish.
			executor.execute(() -> { try { hold.await(); } catch (InterruptedException ex) { } });
		}
	}

	/** A conference with an audio and a data stream and queues of what it raised. */
	class Peer
	{
		Conference conference;
		Stream audio = new Stream(StreamType.Audio, new StreamFormat(8, "PCMA", 8000));
		/**
		 * received collects RTP, RTCP and SCTP arguments in arrival order, so tests cast each item
		 * to the type they expect next.
		 */
		BlockingQueue<Object> up = new LinkedBlockingQueue<Object>(), down = new LinkedBlockingQueue<Object>(), init = new LinkedBlockingQueue<Object>(), received = new LinkedBlockingQueue<Object>();

		Peer(String id, String... servers) throws Exception
		{
			conference = new Conference(servers, new Stream[] { new Stream(StreamType.Application), audio });
			conference.setTimeout(5000);
			// Inner-class creation ties the provider to this test's hub; the id is both its map
			// key and the sender id on everything it sends.
			Hub.Provider provider = hub.new Provider();
			provider.id = id;
			hub.providers.put(id, provider);
			conference.setSignalProvider(provider);
			conference.addOnLinkUp(e -> up.add(e));
			conference.addOnLinkDown(e -> down.add(e));
			conference.addOnLinkInit(e -> init.add(e));
			conference.addOnLinkReceiveRTP(e -> received.add(e));
			conference.addOnLinkReceiveRTCP(e -> received.add(e));
			conference.addOnLinkReceiveSCTP(e -> received.add(e));
			// Registered so that tearDown unlinks it.
			peers.add(this);
		}
	}

	Hub hub = new Hub();
	ArrayList<Peer> peers = new ArrayList<Peer>();

	@After
	public void tearDown() throws Exception
	{
		for (Peer peer : peers)
		{
			peer.conference.unlinkAll();
		}
		// shutdownNow also interrupts a hold() still waiting, so a failed test cannot leave the
		// thread blocked.
		hub.executor.shutdownNow();
	}

	@SuppressWarnings("unchecked")
	static <T> T next(BlockingQueue<Object> queue) throws InterruptedException
	{
		// A null from poll means the event never came within five seconds, and the test fails here
		// instead of hanging. The unchecked cast is only checked at the caller's assignment, so a
		// wrong event type shows up there as a ClassCastException.
		Object item = queue.poll(5, TimeUnit.SECONDS);
		assertNotNull(item);
		return (T)item;
	}

	static void linkUp(Peer a, Peer b, String bId) throws Exception
	{
		// Only a starts the link; bId is passed in because Peer does not keep its id. Returns once
		// both sides have raised link-up.
		a.conference.link(bId);
		next(a.up);
		next(b.up);
	}

	@Test
	public void linksAndAnswersWithEarlyCandidatesCached() throws Exception
	{
		Peer a = new Peer("a"), b = new Peer("b");
		hub.offerAnswerDelay = 200; // candidates reach B before the offer, so before its link exists
		linkUp(a, b, "b");
		assertTrue(((LinkInitArgs)next(a.init)).getInitiator());
		assertFalse(((LinkInitArgs)next(b.init)).getInitiator());
		// The LinkedHashSet keeps the first appearance of each kind, so this checks that the first
		// offer comes before the first candidate and the first answer after both, however many
		// candidates were sent.
		assertEquals(Arrays.asList("offer", "candidate", "answer"), new ArrayList<String>(new java.util.LinkedHashSet<String>(hub.sent)));
		assertTrue(a.conference.getLink("b").getIsOpened() && b.conference.getLink("a").getIsOpened());
	}

	@Test
	public void sendsAndReceivesRTPAndRTCPAndSCTP() throws Exception
	{
		Peer a = new Peer("a"), b = new Peer("b");
		linkUp(a, b, "b");
		StreamFormat format = a.audio.getFormats()[0];
		RTPPacket packet = new RTPPacket(new byte[] { 1, 2, 3 });
		packet.setSynchronizationSource(0xFEDCBA98L);
		// 15 is the 12-byte fixed RTP header plus the 3-byte payload.
		assertEquals(15, a.conference.sendRTP(a.audio, format, packet, "b"));
		RTPPacket received = ((LinkReceiveRTPArgs)next(b.received)).getPacket();
		// Payload type 8 comes from the PCMA format built in Peer; the SSRC set as 0xFEDCBA98
		// reads back as the unsigned value 4275878552.
		assertEquals("[1, 2, 3] 8 4275878552", Arrays.toString(received.getPayload()) + " " + received.getPayloadType() + " " + received.getSynchronizationSource());
		IntegerMap results = a.conference.sendRTCP(a.audio, new RTCPPacket(200, 0, new byte[24]));
		// Without a peer id, sendRTCP returns a map from peer id to bytes sent; 28 is the 4-byte
		// RTCP header plus the 24 payload bytes.
		assertEquals(Integer.valueOf(28), results.get("b"));
		assertEquals(200, ((LinkReceiveRTCPArgs)next(b.received)).getPackets()[0].getPayloadType());
		assertTrue(a.conference.sendSCTP(new SendSCTPArgs(a.conference.getStreams()[1], "hi".getBytes()), "b"));
		LinkReceiveSCTPArgs sctp = next(b.received);
		assertEquals("hi", new String(sctp.getData()));
		assertEquals(StreamType.Application, sctp.getStream().getType());
		// An id with no link gives -1 rather than an exception.
		assertEquals(-1, a.conference.sendRTP(a.audio, format, new RTPPacket(new byte[1]), "nobody"));
		// 13 is 12 header bytes plus 1 payload byte; the map form sends to every linked peer, here
		// only b.
		assertEquals(Integer.valueOf(13), a.conference.sendRTP(a.audio, format, new RTPPacket(new byte[1])).get("b"));
	}

	@Test
	public void unlinkAndUnlinkAllBringBothSidesDownWithTheReason() throws Exception
	{
		Peer a = new Peer("a"), b = new Peer("b"), c = new Peer("c");
		linkUp(a, b, "b");
		linkUp(a, c, "c");
		// The reason given locally also reaches the remote side's LinkDownArgs.
		assertTrue(a.conference.unlink("b", "bye"));
		assertEquals("bye", ((LinkDownArgs)next(a.down)).getReason());
		assertEquals("bye", ((LinkDownArgs)next(b.down)).getReason());
		// c is still linked at this point, so it receives the unlinkAll reason.
		a.conference.unlinkAll("all done");
		assertEquals("all done", ((LinkDownArgs)next(c.down)).getReason());
		assertFalse(a.conference.isLinked("b") || a.conference.isLinked("c") || b.conference.isLinked("a") || c.conference.isLinked("a"));
	}

	@Test
	public void unansweredLinkTimesOutAfterReachingTheStunServer() throws Exception
	{
		// Binds an ephemeral loopback UDP port and releases it so that turnserver can listen
		// there.
		int port;
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1")))
		{
			port = socket.getLocalPort();
		}
		File pidFile = File.createTempFile("turnserver", ".pid");
		// Runs a STUN-only turnserver on that port with its output discarded; the pid file is a
		// fresh temp file that the finally block deletes.
		Process server = new ProcessBuilder("turnserver", "-n", "--listening-ip=127.0.0.1", "--listening-port=" + port, "--no-tls", "--no-dtls", "--stun-only", "--no-cli", "--no-rfc5780", "--log-file=stdout", "--pidfile=" + pidFile).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1")))
		{
			// wait until the server answers a binding request
			byte[] request = { 0, 1, 0, 0, 0x21, 0x12, (byte)0xA4, 0x42, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
			// With 100 ms per attempt and at most 100 timeouts, the server gets about ten seconds
			// to start before the test fails.
			socket.setSoTimeout(100);
			for (int i = 0; ; i++)
			{
				socket.send(new DatagramPacket(request, request.length, InetAddress.getByName("127.0.0.1"), port));
				try
				{
					socket.receive(new DatagramPacket(new byte[512], 512));
					break;
				}
				catch (java.net.SocketTimeoutException ex)
				{
					assertTrue(i < 100);
				}
			}
			Peer a = new Peer("a", "stun:127.0.0.1:" + port);
			a.conference.setTimeout(1000);
			// No provider is registered for "nobody", so the offer is dropped and only the STUN
			// server ever answers; the 1000 ms timeout then brings the link down.
			a.conference.link("nobody");
			LinkDownArgs e = next(a.down);
			assertTrue(e.getTimedOut());
			assertTrue(e.getException().getMessage().contains("The peer could not be reached."));
			// The server was seen answering above, so the link records that it reached the server
			// even though the peer was never reached.
			assertTrue(e.getLink().getReachedServer());
			assertFalse(a.conference.isLinked("nobody"));
		}
		finally
		{
			// Runs even when an assertion fails; waitFor blocks until the process has exited, so
			// it does not outlive the test.
			server.destroy();
			server.waitFor();
			pidFile.delete();
		}
	}

	@Test
	public void maxLinksReconnectAndDualOffers() throws Exception
	{
		Peer a = new Peer("a"), b = new Peer("b"), c = new Peer("c");
		// With one link allowed, link("c") below is refused while b is linked.
		a.conference.setMaxLinks(1);
		linkUp(a, b, "b");
		a.conference.link("c");
		assertFalse(a.conference.isLinked("c"));

		// B offers again: the old link goes down on both sides and a new one comes up
		b.conference.link("a");
		// The old link goes down on both sides before the new one comes up.
		next(a.down);
		next(b.down);
		next(a.up);
		next(b.up);
		assertTrue(a.conference.getLink("b").getIsOpened());

		// C and D offer to each other at once: the tie-breaker makes one of them answer
		Peer d = new Peer("d");
		// The current count plus the two offers that c and d are about to send.
		int offers = java.util.Collections.frequency(hub.sent, "offer") + 2;
		// Blocks the hub's thread so that neither offer is delivered until both have been sent,
		// which forces the collision.
		hub.hold();
		c.conference.link("d");
		d.conference.link("c");
		// Polls for up to 2 s (100 × 20 ms) until both offers are recorded, then releases the hub.
		for (int i = 0; i < 100 && java.util.Collections.frequency(hub.sent, "offer") < offers; i++)
		{
			Thread.sleep(20);
		}
		hub.hold.countDown();
		next(c.up);
		next(d.up);
		// The side that switched roles raises one link-down; this waits on d when c has none yet.
		LinkDownArgs switched = next(c.down.isEmpty() ? d.down : c.down);
		assertTrue(switched.getIsSwitchingRoles());
		// Both queues are empty after that one event, so only one link went down, and the
		// remaining link is open on both sides.
		assertTrue(c.down.isEmpty() && d.down.isEmpty() && c.conference.getLink("d").getIsOpened() && d.conference.getLink("c").getIsOpened());
	}

	@Test
	public void randomizedServersKeepTheirCredentials() throws Exception
	{
		String[] servers = { "stun:127.0.0.1:1", "stun:127.0.0.1:2", "stun:127.0.0.1:3" };
		// No signal provider is set; the test only inspects how each link was configured.
		Conference conference = new Conference(servers, new Stream(StreamType.Audio));
		conference.setRelayUsernames(new String[] { "u1", "u2", "u3" });
		conference.setRelayPasswords(new String[] { "p1", "p2", "p3" });
		conference.setRelayRealms(new String[] { "r1", "r2", "r3" });
		conference.setRandomizeServers(true);
		for (int i = 0; i < 8; i++)
		{
			conference.link("peer" + i);
		}
		// Waits up to 5 s (100 × 50 ms) for the eight links to exist.
		for (int i = 0; i < 100 && conference.getLinks().length < 8; i++)
		{
			Thread.sleep(50);
		}
		boolean shuffled = false;
		for (Link link : conference.getLinks())
		{
			for (int i = 0; i < 3; i++)
			{
				String n = link.getServerAddresses()[i].substring(15);
				assertEquals("u" + n + "p" + n + "r" + n, link.getRelayUsernames()[i] + link.getRelayPasswords()[i] + link.getRelayRealms()[i]);
			}
			// At least one of the eight links must list the servers in an order other than the one
			// given.
			shuffled |= !Arrays.equals(servers, link.getServerAddresses());
		}
		assertEquals(8, conference.getLinks().length);
		assertTrue(shuffled);
		conference.unlinkAll();
	}

	@Test
	public void linkComesUpAndCarriesRTPOverTcpCandidatesOnly() throws Exception
	{
		Peer a = new Peer("a"), b = new Peer("b");
		// Only candidates whose attribute contains " tcp " reach the other side, so the link must
		// come up over TCP; the spaces make the filter match a whole token.
		hub.candidateFilter = " tcp ";
		linkUp(a, b, "b");
		// 13 is 12 header bytes plus the single payload byte.
		assertEquals(13, a.conference.sendRTP(a.audio, a.audio.getFormats()[0], new RTPPacket(new byte[] { 7 }), "b"));
		assertEquals(7, ((LinkReceiveRTPArgs)next(b.received)).getPacket().getPayload()[0]);
	}
}

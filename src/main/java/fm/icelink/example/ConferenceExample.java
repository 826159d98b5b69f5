/*
 * Runs two conferences in one process, with signalling passed through memory. One side links, then
 * each sends an RTP packet and an SCTP message to the other, and then one side unlinks. Three
 * latches count the link-up, received and link-down events the handlers see, and main waits on
 * each in turn. The signalling thread is shut down at the end so the process can exit.
 */
package fm.icelink.example;

import fm.icelink.Conference;
import fm.icelink.RTPPacket;
import fm.icelink.ReceiveCandidateArgs;
import fm.icelink.ReceiveOfferAnswerArgs;
import fm.icelink.SendCandidateArgs;
import fm.icelink.SendOfferAnswerArgs;
import fm.icelink.SendSCTPArgs;
import fm.icelink.SignalProvider;
import fm.icelink.Stream;
import fm.icelink.StreamFormat;
import fm.icelink.StreamType;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Links two conferences on this machine, sends one RTP packet and one SCTP message each way, then
 * unlinks and shows the reason the other side saw.
 */
public class ConferenceExample
{
	/**
	 * Signalling in memory: hands each offer, answer and candidate to the addressed peer's provider,
	 * in order, on one thread.
	 */
	static class MemorySignalProvider extends SignalProvider
	{
		/**
		 * One thread runs every delivery, so messages arrive in send order and never on the
		 * sender's thread; that thread is not a daemon, which is why main shuts it down.
		 */
		static final ExecutorService executor = Executors.newSingleThreadExecutor();
		/**
		 * A registry by ID that all providers share. Each provider registers itself when built, so
		 * both conferences must exist before link is called.
		 */
		static final HashMap<String, MemorySignalProvider> providers = new HashMap<String, MemorySignalProvider>();
		private final String _id;

		MemorySignalProvider(String id)
		{
			_id = id;
			providers.put(id, this);
		}

		public void sendOfferAnswer(SendOfferAnswerArgs e)
		{
			// The peer is looked up now, on the sender's thread, and the sender's own ID travels
			// with the message so the receiver knows who sent it.
			MemorySignalProvider to = providers.get(e.getPeerId());
			executor.execute(() -> to.raiseReceivedOfferAnswer(new ReceiveOfferAnswerArgs(e.getOfferAnswer(), _id, null)));
		}

		public void sendCandidate(SendCandidateArgs e)
		{
			MemorySignalProvider to = providers.get(e.getPeerId());
			executor.execute(() -> to.raiseReceivedCandidate(new ReceiveCandidateArgs(e.getCandidate(), _id)));
		}
	}

	/**
	 * Two link-up events, four receipts (RTP and SCTP in each direction) and two link-down events.
	 */
	static final CountDownLatch up = new CountDownLatch(2), received = new CountDownLatch(4), down = new CountDownLatch(2);

	static Conference conference(final String name) throws Exception
	{
		// Stream 0 is audio, with PCMU as payload type 0 at 8000 Hz; stream 1 is the data stream
		// and has no formats.
		Conference conference = new Conference(new Stream[] { new Stream(StreamType.Audio, new StreamFormat(0, "PCMU", 8000)), new Stream(StreamType.Application) });
		conference.setSignalProvider(new MemorySignalProvider(name));
		conference.addOnLinkUp(e -> {
			System.out.println(name + ": link to " + e.getLink().getPeerId() + " is up");
			up.countDown();
		});
		conference.addOnLinkReceiveRTP(e -> {
			System.out.println(name + " received RTP (sequence " + e.getPacket().getSequenceNumber() + ", timestamp " + e.getPacket().getTimestamp() + "): " + new String(e.getPacket().getPayload(), StandardCharsets.UTF_8));
			received.countDown();
		});
		// SCTP messages are raised by the link itself
		conference.addOnLinkInit(e -> e.getLink().addOnReceiveSCTP(m -> {
			System.out.println(name + " received SCTP: " + new String(m.getData(), StandardCharsets.UTF_8));
			received.countDown();
		}));
		conference.addOnLinkDown(e -> {
			System.out.println(name + ": link to " + e.getLink().getPeerId() + " is down, reason: " + e.getReason());
			down.countDown();
		});
		return conference;
	}

	static void send(Conference from, String to) throws Exception
	{
		// The indexes follow the stream order given in conference().
		Stream audio = from.getStreams()[0];
		RTPPacket packet = new RTPPacket(("RTP hello " + to).getBytes(StandardCharsets.UTF_8));
		packet.setSequenceNumber(1);
		// 160 ticks of the 8000 Hz clock make 20 ms of audio.
		packet.setTimestamp(160);
		from.sendRTP(audio, audio.getFormats()[0], packet, to);
		from.sendSCTP(new SendSCTPArgs(from.getStreams()[1], ("SCTP hello " + to).getBytes(StandardCharsets.UTF_8)), to);
	}

	public static void main(String[] args) throws Exception
	{
		Conference alice = conference("alice");
		Conference bob = conference("bob");
		// Only this side calls link; the other conference is reached through its memory signal
		// provider.
		alice.link("bob");
		if (!up.await(10, TimeUnit.SECONDS))
		{
			throw new Exception("The link did not come up.");
		}
		send(alice, "bob");
		send(bob, "alice");
		// The results of this wait and the next are ignored, so the run goes on even if some
		// events did not arrive in time.
		received.await(5, TimeUnit.SECONDS);
		bob.unlink("alice", "bob is done");
		down.await(5, TimeUnit.SECONDS);
		MemorySignalProvider.executor.shutdown();
	}
}

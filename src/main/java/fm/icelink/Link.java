/*
 * Drives one peer connection in a fixed order. initialize opens host sockets and queries STUN
 * servers, createOffer or createAnswer publishes the session text and candidates, accept reads the
 * peer's text, and addRemoteCandidate queues peer candidates. Checks start only after both
 * creation and acceptance, and each later candidate triggers more. The first answered check per
 * stream fixes the broker and address that send uses, and incoming data reaches receive through
 * each candidate's broker. The creation flag, remote ufrag, candidate queue, selections and open
 * and closed flags are guarded by the link's monitor.
 */
package fm.icelink;

import fm.Delegate;
import fm.DoubleAction;
import fm.Dynamic;
import fm.SingleAction;
import fm.TcpSocket;
import fm.UdpSocket;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * A link to one peer. Each stream gets a UDP and a listening TCP host candidate on the address the
 * system property fm.icelink.localAddress names (127.0.0.1 by default), and a server reflexive
 * candidate from each STUN server that answers. TURN relaying is not rebuilt: relay credentials are
 * kept, but no relayed candidate is gathered. The first checked pair that answers carries its
 * stream; RTP, RTCP (payload types 200-204) and SCTP messages (behind a marker byte, as SCTP/DTLS is
 * not rebuilt) share it, and close tells the peer with an RTCP BYE carrying the reason.
 */
public class Link extends Dynamic
{
	/**
	 * Has RTP version bits 0, unlike the first byte of any version-2 RTP or RTCP packet
	 * (0x80-0xBF), so receive can tell SCTP messages apart.
	 */
	private static final byte _sctpMarker = 0x20;
	/**
	 * RTCP packet type BYE; used both to send the close notice and to detect one.
	 */
	private static final int _bye = 203;

	private String _peerId;
	private Object _peerState;
	private Conference _conference;
	private String[] _serverAddresses;
	private String[] _relayUsernames;
	private String[] _relayPasswords;
	private String[] _relayRealms;
	private Stream[] _streams;
	/**
	 * Always 16 hex digits, since %016x prints a negative long as its two's-complement value.
	 */
	private String _tieBreaker = random();
	/**
	 * The last 8 of 16 hex digits; checks meant for this link start their USERNAME with it.
	 */
	private String _localUfrag = random().substring(8);
	private String _localPwd = random() + random();
	private String _remoteUfrag;
	private boolean _created;
	/**
	 * Written on callback threads without the monitor; volatile makes the writes visible to the
	 * getters.
	 */
	private volatile boolean _reachedPeer;
	private volatile boolean _reachedServer;
	private boolean _isOpened;
	private boolean _isClosed;
	/**
	 * Indexed by stream, like _tcpCandidates, _selectedBrokers and _selectedAddresses; all four
	 * are sized in initialize.
	 */
	private ICEUdpHostCandidate[] _udpCandidates;
	private ICETcpHostCandidate[] _tcpCandidates;
	private ICEUdpMessageBroker[] _selectedBrokers;
	private TransportAddress[] _selectedAddresses;
	/**
	 * Peer candidates waiting for checks; startChecks drains it, so each candidate is checked
	 * once.
	 */
	private ArrayList<Candidate> _remoteCandidates = new ArrayList<Candidate>();
	private SingleAction<LinkCandidateArgs> _onCandidate;
	private SingleAction<LinkUpArgs> _onUp;
	private SingleAction<LinkDownArgs> _onDown;
	private SingleAction<LinkReceiveRTPArgs> _onReceiveRTP;
	private SingleAction<LinkReceiveRTCPArgs> _onReceiveRTCP;
	private SingleAction<LinkReceiveSCTPArgs> _onReceiveSCTP;

	private static String random()
	{
		return String.format("%016x", ThreadLocalRandom.current().nextLong());
	}

	/**
	 * Keeps the servers, credentials and streams, gathers the host candidates, then asks each STUN
	 * server ("stun:host:port" or "host:port") for a binding on another thread and calls back with
	 * this link when all have answered or given up.
	 */
	public void initialize(String[] serverAddresses, String[] relayUsernames, String[] relayPasswords, String[] relayRealms, Stream[] streams, final DoubleAction<Object, Object> callback) throws Exception
	{
		// A null list becomes empty, so the latch starts at zero and the callback fires without
		// waiting.
		_serverAddresses = serverAddresses == null ? new String[0] : serverAddresses;
		_relayUsernames = relayUsernames;
		_relayPasswords = relayPasswords;
		_relayRealms = relayRealms;
		_streams = streams;
		_udpCandidates = new ICEUdpHostCandidate[streams.length];
		_tcpCandidates = new ICETcpHostCandidate[streams.length];
		_selectedBrokers = new ICEUdpMessageBroker[streams.length];
		_selectedAddresses = new TransportAddress[streams.length];
		String address = System.getProperty("fm.icelink.localAddress", "127.0.0.1");
		for (int i = 0; i < streams.length; i++)
		{
			ICEUdpHostCandidate udp = new ICEUdpHostCandidate(new UdpSocket(address, 0), null, 1, mediaType(streams[i]), i, 0, null, streams[i].getProtocol());
			udp.setLocalPreference(65535);
			own(udp, i);
			_udpCandidates[i] = udp;

			ICETcpHostCandidate tcp = new ICETcpHostCandidate(new TcpSocket(address, 0), null, 1, "2", 32767, 0, streams[i].getProtocol());
			tcp.setLocalPreference(32767);
			own(tcp, i);
			_tcpCandidates[i] = tcp;
		}
		// One count per server and stream pair; each transaction's on-complete counts down once,
		// whether it succeeded or failed.
		final CountDownLatch latch = new CountDownLatch(_serverAddresses.length * streams.length);
		for (String server : _serverAddresses)
		{
			// The last two parts handle both forms: "stun:host:3478" and "host:3478" both give
			// host and 3478, while an entry with no colon throws out of initialize.
			String[] parts = server.split(":");
			final TransportAddress serverAddress = new TransportAddress(parts[parts.length - 2], Integer.parseInt(parts[parts.length - 1]));
			for (final ICEUdpHostCandidate udp : _udpCandidates)
			{
				ICESendRequestArgs args = new ICESendRequestArgs(STUNMessage.createBindingRequest(), serverAddress);
				// Three attempts 200 ms apart, so an unanswered server fails after about 600 ms,
				// well inside the 2-second wait.
				args.setMaxAttempts(3);
				args.setOnSuccess(e -> {
					TransportAddress mapped = e.getResponse().getXorMappedAddress();
					udp.setServerReflexiveCandidate(new ICEUdpServerReflexiveCandidate(udp, mapped.getIPAddress(), mapped.getPort(), serverAddress));
					_reachedServer = true;
				});
				args.setOnComplete(e -> latch.countDown());
				udp.getMessageBroker().sendRequest(args);
			}
		}
		new Thread(() -> {
			try
			{
				// Waits at most 2 seconds; a timeout or an interrupt still leads to the callback,
				// so a slow server cannot hold up initialization.
				latch.await(2, TimeUnit.SECONDS);
			}
			catch (InterruptedException ex) { }
			// Runs on this new thread, not the caller's, and the second argument is always null.
			callback.invoke(this, null);
		}).start();
	}

	/**
	 * Puts the candidate's traffic on its socket, answers checks and takes the stream's data.
	 */
	private <C extends ICECandidate<C, ?>> void own(C candidate, final int index)
	{
		final ICEUdpMessageBroker broker = candidate.getMessageBroker();
		// All three send hooks write straight to the candidate's own broker, so every request,
		// response and data packet leaves through that candidate's socket.
		candidate.setOnSendRequest(args -> broker.write(args.getRequest().toBytes(), args.getAddress()));
		candidate.setOnSendResponse(args -> broker.write(args.getResponse().toBytes(), args.getAddress()));
		candidate.setOnSendData((data, local, remote) -> broker.write(data, remote));
		// Data is bound to the stream index here, the same way for UDP and TCP.
		candidate.setOnData((data, c, remote) -> receive(index, data));
		candidate.setOnSTUNMessage((request, c, remote) -> answer(broker, request, remote));
		// Started only after every hook is set, as the broker's start requires.
		broker.start();
	}

	private static String mediaType(Stream stream)
	{
		// The enum constant name is lowercased, so AUDIO becomes audio; no type gives application.
		return stream.getType() == null ? "application" : stream.getType().name().toLowerCase();
	}

	/**
	 * Answers a connectivity check meant for this link (its USERNAME starts with our ufrag).
	 */
	private void answer(ICEUdpMessageBroker broker, STUNMessage request, TransportAddress remote)
	{
		String username = request.getUsername();
		// The peer sends our ufrag, a colon, then its own. The colon stops a longer ufrag that
		// merely begins with ours from matching, and other requests get no answer, so they time
		// out at the sender.
		if (username != null && username.startsWith(_localUfrag + ":"))
		{
			broker.sendResponse(new ICESendResponseArgs(request.createSuccessResponse(remote), remote));
		}
	}

	public void createOffer(CreateArgs args)
	{
		create(true, args);
	}

	public void createAnswer(CreateArgs args)
	{
		create(false, args);
	}

	/**
	 * Makes the offer or answer (session text: ICE ufrag and pwd, one m= line per stream), raises a
	 * candidate event for each local candidate, then starts checks once the peer's is accepted.
	 */
	private void create(boolean offer, CreateArgs args)
	{
		if (getIsClosed())
		{
			CreateFailureArgs e = new CreateFailureArgs();
			e.setLink(this);
			e.setException(new Exception("Link is closed."));
			args.getOnFailure().invoke(e);
			return;
		}
		// Each value sits on its own CRLF-terminated line, the form sdpValue expects in accept.
		StringBuilder sdp = new StringBuilder("v=0\r\na=ice-ufrag:").append(_localUfrag).append("\r\na=ice-pwd:").append(_localPwd).append("\r\n");
		for (Stream stream : _streams)
		{
			StringBuilder rtpmap = new StringBuilder();
			// Port 9 is fixed, since real addresses travel in candidate events; an audio stream
			// with payload type 0 named PCMU at 8000 yields m=audio 9 RTP/AVP 0 and then
			// a=rtpmap:0 PCMU/8000.
			sdp.append("m=").append(mediaType(stream)).append(stream.getProtocol() == StreamProtocol.SCTP ? " 9 DTLS/SCTP" : " 9 RTP/AVP");
			for (StreamFormat format : stream.getFormats())
			{
				sdp.append(' ').append(format.getPayloadType());
				rtpmap.append("a=rtpmap:").append(format.getPayloadType()).append(' ').append(format.getEncodingName()).append('/').append(format.getClockRate()).append("\r\n");
			}
			sdp.append("\r\n").append(rtpmap);
		}
		CreateSuccessArgs e = new CreateSuccessArgs();
		e.setLink(this);
		e.setOfferAnswer(new OfferAnswer(offer, _tieBreaker, sdp.toString()));
		// The session text goes out before any candidate event, so the peer can accept it before
		// candidates arrive.
		args.getOnSuccess().invoke(e);
		for (int i = 0; i < _streams.length; i++)
		{
			// Layout is foundation, component, transport, priority, address, port and type. For
			// port 50000 this gives candidate:1 1 udp P addr 50000 typ host, and startChecks reads
			// fields 2, 4 and 5 by position.
			raiseCandidate(i, "1 1 udp " + _udpCandidates[i].getPriority(), _udpCandidates[i].getTransportAddress(), "host");
			raiseCandidate(i, "2 1 tcp " + _tcpCandidates[i].getPriority(), _tcpCandidates[i].getTransportAddress(), "host tcptype passive");
			// Only a reflexive candidate already learned when create runs is announced.
			ICEUdpServerReflexiveCandidate reflexive = _udpCandidates[i].getServerReflexiveCandidate();
			if (reflexive != null)
			{
				raiseCandidate(i, "3 1 udp " + reflexive.getPriority(), reflexive.getTransportAddress(), "srflx");
			}
		}
		synchronized (this)
		{
			// Set after the candidates are raised; startChecks does nothing until this flag and
			// the remote ufrag both exist.
			_created = true;
		}
		startChecks();
	}

	private void raiseCandidate(int index, String prefix, TransportAddress address, String type)
	{
		LinkCandidateArgs e = new LinkCandidateArgs();
		e.setCandidate(new Candidate(index, "candidate:" + prefix + " " + address.getIPAddress() + " " + address.getPort() + " typ " + type));
		raise(_onCandidate, e);
	}

	/**
	 * Reads the peer's offer or answer; one without ICE credentials or with another stream count
	 * fails with the exception.
	 */
	public void accept(AcceptArgs args)
	{
		try
		{
			String sdp = args.getOfferAnswer().getSdpMessage();
			String ufrag = sdpValue(sdp, "a=ice-ufrag:");
			// Splitting on "\nm=" counts media lines: text with two m= lines splits into three
			// parts, giving 2, which must equal the local stream count.
			if (ufrag == null || sdpValue(sdp, "a=ice-pwd:") == null || sdp.split("\nm=").length - 1 != _streams.length)
			{
				throw new Exception("Malformed offer/answer: ICE credentials or streams do not match.");
			}
			synchronized (this)
			{
				_remoteUfrag = ufrag;
			}
			// Set only for well-formed peer text; on failure no checks start and the remote ufrag
			// keeps its old value.
			_reachedPeer = true;
		}
		catch (Exception ex)
		{
			AcceptFailureArgs e = new AcceptFailureArgs();
			e.setLink(this);
			e.setException(ex);
			args.getOnFailure().invoke(e);
			return;
		}
		if (args.getOnSuccess() != null)
		{
			AcceptSuccessArgs e = new AcceptSuccessArgs();
			e.setLink(this);
			args.getOnSuccess().invoke(e);
		}
		// Starts checks if create already ran; otherwise create starts them itself.
		startChecks();
	}

	private static String sdpValue(String sdp, String prefix)
	{
		// Lines must end in CRLF; the first line with the prefix wins, and null means no such
		// line.
		for (String line : sdp.split("\r\n"))
		{
			if (line.startsWith(prefix))
			{
				return line.substring(prefix.length());
			}
		}
		return null;
	}

	public void addRemoteCandidate(Candidate candidate) throws Exception
	{
		synchronized (this)
		{
			// Queued even before offer and answer exist; startChecks sends the queue once both do.
			_remoteCandidates.add(candidate);
		}
		startChecks();
	}

	/**
	 * Sends a binding request to each remote candidate, from the stream's host candidate of the same
	 * transport, once both offer and answer are known.
	 */
	private void startChecks()
	{
		Candidate[] candidates;
		synchronized (this)
		{
			// create, accept and addRemoteCandidate can come in any order; whichever call
			// completes the set sends the queued candidates.
			if (!_created || _remoteUfrag == null || _isClosed)
			{
				return;
			}
			// Copied and cleared under the lock, then sent outside it, so a candidate added
			// meanwhile is either taken here or left for the next call.
			candidates = _remoteCandidates.toArray(new Candidate[0]);
			_remoteCandidates.clear();
		}
		for (Candidate candidate : candidates)
		{
			final int index = candidate.getSdpMediaIndex();
			String[] parts = candidate.getSdpCandidateAttribute().split(" ");
			final TransportAddress address = new TransportAddress(parts[4], Integer.parseInt(parts[5]));
			// A tcp candidate is checked from the stream's TCP host broker, which connects to the
			// address on its first write; any other transport uses the UDP broker.
			final ICEUdpMessageBroker broker = (parts[2].equalsIgnoreCase("tcp") ? _tcpCandidates[index].getMessageBroker() : _udpCandidates[index].getMessageBroker());
			STUNMessage request = STUNMessage.createBindingRequest();
			// The peer's ufrag comes first, matching the prefix test that answer performs on the
			// peer's side.
			request.setUsername(_remoteUfrag + ":" + _localUfrag);
			try
			{
				ICESendRequestArgs args = new ICESendRequestArgs(request, address);
				// Five attempts 200 ms apart; an unanswered candidate fails after about a second
				// and is not retried.
				args.setMaxAttempts(5);
				args.setOnSuccess(e -> select(index, broker, address));
				broker.sendRequest(args);
			}
			catch (Exception ex) { }
		}
	}

	/**
	 * The first answered pair carries the stream; the link opens when every stream has one.
	 */
	private void select(int index, ICEUdpMessageBroker broker, TransportAddress address)
	{
		synchronized (this)
		{
			// Later successes for a stream already selected, or any after close, are ignored; the
			// first success wins whatever its priority.
			if (_isClosed || _selectedBrokers[index] != null)
			{
				return;
			}
			_selectedBrokers[index] = broker;
			_selectedAddresses[index] = address;
			for (ICEUdpMessageBroker selected : _selectedBrokers)
			{
				if (selected == null)
				{
					return;
				}
			}
			_isOpened = true;
		}
		// Raised outside the lock and only once, since after the last missing stream is filled
		// every later call returns early.
		raise(_onUp, new LinkUpArgs());
	}

	/**
	 * Stamps the format's payload type on the packet and sends it.
	 */
	public int sendRTP(Stream stream, StreamFormat format, RTPPacket packet)
	{
		// Overwrites any payload type already on the packet.
		packet.setPayloadType(format.getPayloadType());
		return send(stream, packet.getBytes());
	}

	public int sendRTCP(Stream stream, RTCPPacket[] packets)
	{
		return send(stream, RTCPPacket.getBytes(packets));
	}

	public int sendSCTP(SendSCTPArgs args)
	{
		// One extra byte, so a 3-byte message goes out as 4 bytes: 0x20, then the message.
		byte[] data = new byte[args.getData().length + 1];
		data[0] = _sctpMarker;
		System.arraycopy(args.getData(), 0, data, 1, args.getData().length);
		return send(args.getStream(), data);
	}

	/**
	 * Writes through the stream's pair; the bytes sent, 0 if the write failed, or -1 when the link is
	 * not open or does not carry the stream.
	 */
	private int send(Stream stream, byte[] data)
	{
		ICEUdpMessageBroker broker;
		TransportAddress address;
		synchronized (this)
		{
			// indexOf compares with equals against the stream array given to initialize.
			int index = Arrays.asList(_streams).indexOf(stream);
			if (!_isOpened || _isClosed || index < 0)
			{
				return -1;
			}
			broker = _selectedBrokers[index];
			address = _selectedAddresses[index];
		}
		// sendData reaches broker.write through the hook set in own, and the TCP broker adds its
		// length prefix there.
		return broker.sendData(data, address) ? data.length : 0;
	}

	/**
	 * Tells SCTP (marker byte), RTCP (payload type 200-204; a BYE closes the link) and RTP apart.
	 */
	private void receive(int index, byte[] data)
	{
		Stream stream = _streams[index];
		// Byte 1 is the RTCP packet type; a one-byte packet gets 0 and is taken as RTP unless it
		// is the marker.
		int payloadType = data.length > 1 ? data[1] & 0xFF : 0;
		if (data[0] == _sctpMarker)
		{
			raise(_onReceiveSCTP, new LinkReceiveSCTPArgs(stream, Arrays.copyOfRange(data, 1, data.length)));
		}
		else if (payloadType >= 200 && payloadType <= 204)
		{
			RTCPPacket[] packets = RTCPPacket.parseBytes(data);
			for (RTCPPacket packet : packets)
			{
				// A BYE anywhere in a compound packet closes the link, and none of the packets in
				// it are raised.
				if (packet.getPayloadType() == _bye)
				{
					byte[] payload = packet.getPayload();
					// Byte 4 holds the reason length and the text starts at byte 5, so length 3
					// followed by bye gives the reason bye; a length of 0 or a 4-byte payload
					// means no reason.
					remoteClose(payload.length > 4 && payload[4] != 0 ? new String(payload, 5, payload[4] & 0xFF, StandardCharsets.UTF_8) : null);
					return;
				}
			}
			raise(_onReceiveRTCP, new LinkReceiveRTCPArgs(stream, packets));
		}
		else
		{
			raise(_onReceiveRTP, new LinkReceiveRTPArgs(stream, RTPPacket.parseBytes(data)));
		}
	}

	/**
	 * OnDown is raised before the link closes, so the conference drops it while it still counts as
	 * opened: an offer racing in is taken as a reconnect, not as a dual offer.
	 */
	private void remoteClose(String reason)
	{
		LinkDownArgs e = new LinkDownArgs();
		e.setReason(reason);
		e.setException(new Exception(reason == null ? "Peer closed the link." : "Peer closed the link. (" + reason + ")"));
		raise(_onDown, e);
		// OnDown has already been raised even if the link was closed before, in which case stop
		// does nothing.
		stop();
	}

	public void close()
	{
		close(new CloseArgs(null));
	}

	/**
	 * Sends the peer an RTCP BYE with the reason (when open), then closes the sockets.
	 */
	public void close(CloseArgs args)
	{
		String reason = args.getReason();
		byte[] text = reason == null ? new byte[0] : reason.getBytes(StandardCharsets.UTF_8);
		// The first four bytes stay zero. With a reason, byte 4 holds its length and the text
		// follows, cut to 255 bytes, so reason bye gives an 8-byte payload with byte 4 = 3.
		byte[] payload = new byte[text.length == 0 ? 4 : 5 + Math.min(text.length, 255)];
		if (text.length > 0)
		{
			payload[4] = (byte)(payload.length - 5);
			System.arraycopy(text, 0, payload, 5, payload.length - 5);
		}
		// The BYE always goes on the first stream, and send returns -1 without sending when the
		// link is not open.
		send(_streams[0], RTCPPacket.getBytes(new RTCPPacket[] { new RTCPPacket(_bye, 1, payload) }));
		stop();
	}

	/**
	 * Closes the sockets once; false if already closed.
	 */
	private boolean stop()
	{
		synchronized (this)
		{
			if (_isClosed)
			{
				return false;
			}
			// Set under the lock so only one caller goes on; the sockets are closed outside it,
			// which ends every receive loop.
			_isClosed = true;
		}
		for (int i = 0; i < _streams.length; i++)
		{
			_udpCandidates[i].getMessageBroker().stop();
			_tcpCandidates[i].getMessageBroker().stop();
		}
		return true;
	}

	private <T extends BaseLinkArgs> void raise(SingleAction<T> handler, T e)
	{
		// The link is set even when no handler is attached.
		e.setLink(this);
		if (handler != null)
		{
			handler.invoke(e);
		}
	}

	/**
	 * Takes the conference's dynamic properties.
	 */
	public void copyFrom(BaseConference conference)
	{
		// A copy of the map, so later changes to the conference's entries do not reach this link,
		// though the values themselves are shared.
		setDynamicProperties(new HashMap<String, Object>(conference.getDynamicProperties()));
	}

	public synchronized boolean getIsOpened()
	{
		// True only from the moment every stream has a pair until close.
		return _isOpened && !_isClosed;
	}

	private synchronized boolean getIsClosed()
	{
		return _isClosed;
	}

	public String getTieBreaker()
	{
		return _tieBreaker;
	}

	public boolean getReachedPeer()
	{
		return _reachedPeer;
	}

	public boolean getReachedServer()
	{
		return _reachedServer;
	}

	public String[] getServerAddresses()
	{
		return _serverAddresses;
	}

	public String[] getRelayUsernames()
	{
		return _relayUsernames;
	}

	public String[] getRelayPasswords()
	{
		return _relayPasswords;
	}

	public String[] getRelayRealms()
	{
		return _relayRealms;
	}

	public String getPeerId()
	{
		return _peerId;
	}

	public void setPeerId(String value)
	{
		_peerId = value;
	}

	public Object getPeerState()
	{
		return _peerState;
	}

	public void setPeerState(Object value)
	{
		_peerState = value;
	}

	public Conference getConference()
	{
		return _conference;
	}

	public void setConference(Conference value)
	{
		_conference = value;
	}

	public void addOnCandidate(SingleAction<LinkCandidateArgs> value)
	{
		_onCandidate = Delegate.combine(_onCandidate, value);
	}

	public void removeOnCandidate(SingleAction<LinkCandidateArgs> value)
	{
		_onCandidate = Delegate.remove(_onCandidate, value);
	}

	public void addOnUp(SingleAction<LinkUpArgs> value)
	{
		_onUp = Delegate.combine(_onUp, value);
	}

	public void removeOnUp(SingleAction<LinkUpArgs> value)
	{
		_onUp = Delegate.remove(_onUp, value);
	}

	public void addOnDown(SingleAction<LinkDownArgs> value)
	{
		_onDown = Delegate.combine(_onDown, value);
	}

	public void removeOnDown(SingleAction<LinkDownArgs> value)
	{
		_onDown = Delegate.remove(_onDown, value);
	}

	public void addOnReceiveRTP(SingleAction<LinkReceiveRTPArgs> value)
	{
		_onReceiveRTP = Delegate.combine(_onReceiveRTP, value);
	}

	public void removeOnReceiveRTP(SingleAction<LinkReceiveRTPArgs> value)
	{
		_onReceiveRTP = Delegate.remove(_onReceiveRTP, value);
	}

	public void addOnReceiveRTCP(SingleAction<LinkReceiveRTCPArgs> value)
	{
		_onReceiveRTCP = Delegate.combine(_onReceiveRTCP, value);
	}

	public void removeOnReceiveRTCP(SingleAction<LinkReceiveRTCPArgs> value)
	{
		_onReceiveRTCP = Delegate.remove(_onReceiveRTCP, value);
	}

	public void addOnReceiveSCTP(SingleAction<LinkReceiveSCTPArgs> value)
	{
		_onReceiveSCTP = Delegate.combine(_onReceiveSCTP, value);
	}

	public void removeOnReceiveSCTP(SingleAction<LinkReceiveSCTPArgs> value)
	{
		_onReceiveSCTP = Delegate.remove(_onReceiveSCTP, value);
	}
}

package fm.icelink;

import fm.ArrayExtensions;
import fm.AsyncException;
import fm.Delegate;
import fm.DoubleAction;
import fm.Global;
import fm.HashMapExtensions;
import fm.Holder;
import fm.IntegerExtensions;
import fm.IntegerMap;
import fm.LockedRandomizer;
import fm.Log;
import fm.SingleAction;
import fm.StringExtensions;
import fm.TimeoutTimer;

import java.util.ArrayList;
import java.util.HashMap;

/// <summary>
/// Represents an ICE multiparty conference.
/// </summary>
public class Conference extends BaseConference
{
	private SignalProvider _signalProvider;
	/**
	 * These keys carry cacheLink's arguments on the link until the asynchronous initialize
	 * completes.
	 */
	private static String _peerIdKey = "fm.icelink.conference.peerId";
	private static String _peerStateKey = "fm.icelink.conference.peerState";
	private static String _callbackKey = "fm.icelink.conference.callback";
	private static String _stateKey = "fm.icelink.conference.state";
	/**
	 * A value of 0 or less means there is no limit.
	 */
	private int _maxLinks;
	private SingleAction<LinkCandidateArgs> _onLinkCandidate;
	private SingleAction<LinkDownArgs> _onLinkDown;
	private SingleAction<LinkInitArgs> _onLinkInit;
	private SingleAction<LinkOfferAnswerArgs> _onLinkOfferAnswer;
	private SingleAction<LinkReceiveRTCPArgs> _onLinkReceiveRTCP;
	private SingleAction<LinkReceiveRTPArgs> _onLinkReceiveRTP;
	private SingleAction<LinkReceiveSCTPArgs> _onLinkReceiveSCTP;
	private SingleAction<LinkUpArgs> _onLinkUp;
	private SingleAction<UnhandledExceptionArgs> _onUnhandledException;
	private boolean _randomizeServers;
	/**
	 * Links, early candidates and timers are keyed by peer ID, and each map is guarded only by its
	 * own lock.
	 */
	private HashMap<String, Link> _links = new HashMap<String, Link>();
	private Object _linksLock = new Object();
	private HashMap<String, ArrayList<Candidate>> _earlyCandidates = new HashMap<String, ArrayList<Candidate>>();
	private Object _earlyCandidatesLock = new Object();
	private HashMap<String, TimeoutTimer> _timeoutTimers = new HashMap<String, TimeoutTimer>();
	private Object _timeoutTimersLock = new Object();
	private int _timeout;
	private SingleAction<LinkCandidateArgs> _onLinkCandidateEvent;
	private SingleAction<LinkUpArgs> _onLinkUpEvent;
	private SingleAction<LinkDownArgs> _onLinkDownEvent;
	private SingleAction<LinkReceiveRTPArgs> _onLinkReceiveRTPEvent;
	private SingleAction<LinkReceiveRTCPArgs> _onLinkReceiveRTCPEvent;
	private SingleAction<LinkReceiveSCTPArgs> _onLinkReceiveSCTPEvent;
	private SingleAction<ReceiveOfferAnswerArgs> _receivedOfferAnswerEvent;
	private SingleAction<ReceiveCandidateArgs> _receivedCandidateEvent;

	/// <summary>
	/// Create a conference instance.
	/// </summary>
	/// <param name="stream">The stream to send.</param>
	public Conference(Stream stream) throws Exception
	{
		this(new String[0], new Stream[] { stream });
	}

	/// <summary>
	/// Create a conference instance.
	/// </summary>
	/// <param name="streams">The streams to send.</param>
	public Conference(Stream[] streams) throws Exception
	{
		this(new String[0], streams);
	}

	/// <summary>
	/// Create a conference instance.
	/// </summary>
	/// <param name="server">The STUN/TURN (ex. "stun:stun.example.com:3478") or WebSocket server to use.</param>
	/// <param name="stream">The stream to send.</param>
	public Conference(String server, Stream stream) throws Exception
	{
		this(new String[] { server }, new Stream[] { stream });
	}

	/// <summary>
	/// Create a conference instance.
	/// </summary>
	/// <param name="server">The STUN/TURN (ex. "stun:stun.example.com:3478") or WebSocket server to use.</param>
	/// <param name="streams">The streams to send.</param>
	public Conference(String server, Stream[] streams) throws Exception
	{
		this(new String[] { server }, streams);
	}

	/// <summary>
	/// Create a conference instance.
	/// </summary>
	/// <param name="host">The STUN/TURN host to use.</param>
	/// <param name="port">The STUN/TURN port to use.</param>
	/// <param name="stream">The stream to send.</param>
	public Conference(String host, int port, Stream stream) throws Exception
	{
		// Host and port are joined as "host:port"; for example, "host" and 3478 give "host:3478".
		this(new String[] { StringExtensions.format("{0}:{1}", host, IntegerExtensions.toString(port)) }, new Stream[] { stream });
	}

	/// <summary>
	/// Create a conference instance.
	/// </summary>
	/// <param name="host">The STUN/TURN host to use.</param>
	/// <param name="port">The STUN/TURN port to use.</param>
	/// <param name="streams">The streams to send.</param>
	public Conference(String host, int port, Stream[] streams) throws Exception
	{
		this(new String[] { StringExtensions.format("{0}:{1}", host, IntegerExtensions.toString(port)) }, streams);
	}

	/// <summary>
	/// Create a conference instance.
	/// </summary>
	/// <param name="servers">The servers to use.</param>
	/// <param name="stream">The stream to send.</param>
	public Conference(String[] servers, Stream stream) throws Exception
	{
		this(servers, new Stream[] { stream });
	}

	/// <summary>
	/// Create a conference instance.
	/// </summary>
	/// <param name="servers">The servers to use.</param>
	/// <param name="streams">The streams to send.</param>
	public Conference(String[] servers, Stream[] streams) throws Exception
	{
		super();
		super.setServerAddresses(servers);

		// Streams are ordered audio first, then video, then all others in their given order. For
		// example, [Video, Data, Audio] becomes [Audio, Video, Data].
		ArrayList<Stream> streamsList = new ArrayList<Stream>();
		StreamType[] streamTypes = { StreamType.Audio, StreamType.Video };
		for (StreamType streamType : streamTypes)
		{
			for (Stream stream : streams)
			{
				StreamType type = stream.getType();
				// streamType is never null, so streams with a null type never match here and fall
				// through to the second loop.
				if (type == null ? type == streamType : type.equals(streamType))
				{
					streamsList.add(stream);
				}
			}
		}
		for (Stream stream : streams)
		{
			// Streams with a null type or one that is neither audio nor video are appended here. A
			// stream listed twice is added twice.
			if ((stream.getType() == null || !stream.getType().equals(StreamType.Audio)) && (stream.getType() == null || !stream.getType().equals(StreamType.Video)))
			{
				streamsList.add(stream);
			}
		}
		super.setStreams(streamsList.toArray(new Stream[0]));

		this.setTimeout(30 * 1000); // 30 seconds

		// Each proxy is created once, so attachEvents and detachEvents add and remove the same
		// instances on every link.
		_onLinkCandidateEvent = new SingleAction<LinkCandidateArgs>() {
		public void invoke(LinkCandidateArgs e) {
		try
		{
			Conference.this.processOnLinkCandidate(e);
		}
		catch (Exception ex) { }
		}
		};

		_onLinkUpEvent = new SingleAction<LinkUpArgs>() {
		public void invoke(LinkUpArgs e) {
		try
		{
			Conference.this.processOnLinkUp(e);
		}
		catch (Exception ex) { }
		}
		};

		_onLinkDownEvent = new SingleAction<LinkDownArgs>() {
		public void invoke(LinkDownArgs e) {
		try
		{
			Conference.this.processOnLinkDown(e);
		}
		catch (Exception ex) { }
		}
		};

		_onLinkReceiveRTPEvent = new SingleAction<LinkReceiveRTPArgs>() {
		public void invoke(LinkReceiveRTPArgs e) {
		try
		{
			Conference.this.processOnLinkReceiveRTP(e);
		}
		catch (Exception ex) { }
		}
		};

		_onLinkReceiveRTCPEvent = new SingleAction<LinkReceiveRTCPArgs>() {
		public void invoke(LinkReceiveRTCPArgs e) {
		try
		{
			Conference.this.processOnLinkReceiveRTCP(e);
		}
		catch (Exception ex) { }
		}
		};

		_onLinkReceiveSCTPEvent = new SingleAction<LinkReceiveSCTPArgs>() {
		public void invoke(LinkReceiveSCTPArgs e) {
		try
		{
			Conference.this.processOnLinkReceiveSCTP(e);
		}
		catch (Exception ex) { }
		}
		};

		_receivedOfferAnswerEvent = new SingleAction<ReceiveOfferAnswerArgs>() {
		public void invoke(ReceiveOfferAnswerArgs e) {
		try
		{
			Conference.this.processReceivedOfferAnswer(e);
		}
		catch (Exception ex) { }
		}
		};

		_receivedCandidateEvent = new SingleAction<ReceiveCandidateArgs>() {
		public void invoke(ReceiveCandidateArgs e) {
		try
		{
			Conference.this.processReceivedCandidate(e);
		}
		catch (Exception ex) { }
		}
		};
	}

	private void accept(Link link, OfferAnswer offerAnswer, SingleAction<AcceptSuccessArgs> onSuccess) throws Exception
	{
		AcceptArgs acceptArgs = new AcceptArgs(offerAnswer);
		acceptArgs.setOnSuccess(onSuccess);
		acceptArgs.setOnFailure(new SingleAction<AcceptFailureArgs>() {
		public void invoke(AcceptFailureArgs e) {
		try
		{
			Conference.this.onAcceptFailure(e);
		}
		catch (Exception ex) { }
		}
		});
		// A failed accept drops the link through onAcceptFailure; success runs onSuccess, which
		// may be null.
		link.accept(acceptArgs);
	}

	/// <summary>
	/// Add a listener for the OnLinkCandidate event.
	/// </summary>
	/// <param name="value">The listener to add.</param>
	public void addOnLinkCandidate(SingleAction<LinkCandidateArgs> value)
	{
		_onLinkCandidate = Delegate.combine(_onLinkCandidate, value);
	}

	/// <summary>
	/// Add a listener for the OnLinkDown event.
	/// </summary>
	/// <param name="value">The listener to add.</param>
	public void addOnLinkDown(SingleAction<LinkDownArgs> value)
	{
		_onLinkDown = Delegate.combine(_onLinkDown, value);
	}

	/// <summary>
	/// Add a listener for the OnLinkInit event.
	/// </summary>
	/// <param name="value">The listener to add.</param>
	public void addOnLinkInit(SingleAction<LinkInitArgs> value)
	{
		_onLinkInit = Delegate.combine(_onLinkInit, value);
	}

	/// <summary>
	/// Add a listener for the OnLinkOfferAnswer event.
	/// </summary>
	/// <param name="value">The listener to add.</param>
	public void addOnLinkOfferAnswer(SingleAction<LinkOfferAnswerArgs> value)
	{
		_onLinkOfferAnswer = Delegate.combine(_onLinkOfferAnswer, value);
	}

	/// <summary>
	/// Add a listener for the OnLinkReceiveRTCP event.
	/// </summary>
	/// <param name="value">The listener to add.</param>
	public void addOnLinkReceiveRTCP(SingleAction<LinkReceiveRTCPArgs> value)
	{
		_onLinkReceiveRTCP = Delegate.combine(_onLinkReceiveRTCP, value);
	}

	/// <summary>
	/// Add a listener for the OnLinkReceiveRTP event.
	/// </summary>
	/// <param name="value">The listener to add.</param>
	public void addOnLinkReceiveRTP(SingleAction<LinkReceiveRTPArgs> value)
	{
		_onLinkReceiveRTP = Delegate.combine(_onLinkReceiveRTP, value);
	}

	/// @cond PRIVATE
	/// <summary>
	/// Adds a listener for the LinkReceiveSCTP event.
	/// </summary>
	/// <param name="value">The listener to add.</param>
	void addOnLinkReceiveSCTP(SingleAction<LinkReceiveSCTPArgs> value)
	{
		_onLinkReceiveSCTP = Delegate.combine(_onLinkReceiveSCTP, value);
	}
	/// @endcond

	/// <summary>
	/// Add a listener for the OnLinkUp event.
	/// </summary>
	/// <param name="value">The listener to add.</param>
	public void addOnLinkUp(SingleAction<LinkUpArgs> value)
	{
		_onLinkUp = Delegate.combine(_onLinkUp, value);
	}

	/// <summary>
	/// Add a listener for the OnUnhandledException event.
	/// </summary>
	/// <param name="value">The listener to add.</param>
	public void addOnUnhandledException(SingleAction<UnhandledExceptionArgs> value)
	{
		_onUnhandledException = Delegate.combine(_onUnhandledException, value);
	}

	private TimeoutTimer addTimeoutTimer(Link link)
	{
		// create new timer
		TimeoutTimer timer = new TimeoutTimer(new DoubleAction<Object, Object>() {
		public void invoke(Object a, Object b) {
		try
		{
			Conference.this.timerTimeoutCallback(b);
		}
		catch (Exception ex) { }
		}
		}, link);

		// add it to collection
		synchronized(_timeoutTimersLock)
		{
			HashMapExtensions.getItem(_timeoutTimers).put(link.getPeerId(), timer);
		}

		return timer;
	}

	private void attachEvents(Link link)
	{
		link.addOnCandidate(_onLinkCandidateEvent);
		link.addOnUp(_onLinkUpEvent);
		link.addOnReceiveRTP(_onLinkReceiveRTPEvent);
		link.addOnReceiveSCTP(_onLinkReceiveSCTPEvent);
		link.addOnReceiveRTCP(_onLinkReceiveRTCPEvent);
		link.addOnDown(_onLinkDownEvent);
	}

	private void attachSignalEvents()
	{
		SignalProvider signalProvider = _signalProvider;
		// No provider is set until setSignalProvider is called, so there is nothing to attach yet.
		if (Global.equals(signalProvider, null))
		{
			return;
		}

		signalProvider.addReceivedOfferAnswer(_receivedOfferAnswerEvent);
		signalProvider.addReceivedCandidate(_receivedCandidateEvent);
	}

	private void detachEvents(Link link)
	{
		link.removeOnCandidate(_onLinkCandidateEvent);
		link.removeOnUp(_onLinkUpEvent);
		link.removeOnReceiveRTP(_onLinkReceiveRTPEvent);
		link.removeOnReceiveSCTP(_onLinkReceiveSCTPEvent);
		link.removeOnReceiveRTCP(_onLinkReceiveRTCPEvent);
		link.removeOnDown(_onLinkDownEvent);
	}

	private void detachSignalEvents()
	{
		SignalProvider signalProvider = _signalProvider;
		if (Global.equals(signalProvider, null))
		{
			return;
		}

		signalProvider.removeReceivedOfferAnswer(_receivedOfferAnswerEvent);
		signalProvider.removeReceivedCandidate(_receivedCandidateEvent);
	}

	private void cacheLink(String peerId, Object peerState, final DoubleAction<Link, Object> callback, Object state) throws Exception
	{
		Link link = null;
		synchronized(_linksLock)
		{
			if (_links.containsKey(peerId))
			{
				// dropLink runs while _linksLock is held; the inner synchronized in
				// performDropLink re-enters the same lock. Link-down handlers raised for a
				// reconnect therefore run under this lock.
				dropLink(peerId, new Exception("Peer is reconnecting."), "Peer is reconnecting.", false, false, false, false, false, true);
			}

			// A max of 0 or less means unlimited. With max 2 and 2 links cached, no link is
			// created, and the callback gets a null link. A reconnecting peer's old link is
			// dropped first, so it does not count against the limit.
			if (getMaxLinks() <= 0 || (getMaxLinks() > 0 && HashMapExtensions.getCount(_links) < getMaxLinks()))
			{
				link = new Link();
				if (!Global.equals(peerId, null))
				{
					link.setDynamicValue(Conference._peerIdKey, peerId);
				}
				if (!Global.equals(peerState, null))
				{
					link.setDynamicValue(Conference._peerStateKey, peerState);
				}
				link.setDynamicValue(Conference._callbackKey, callback);
				if (!Global.equals(state, null))
				{
					link.setDynamicValue(Conference._stateKey, state);
				}

				String[] initServerAddresses = null;
				String[] initRelayUsernames = null;
				String[] initRelayPasswords = null;
				String[] initRelayRealms = null;
				if (!Global.equals(super.getServerAddresses(), null))
				{
					initServerAddresses = new String[ArrayExtensions.getLength(super.getServerAddresses())];
					initRelayUsernames = new String[ArrayExtensions.getLength(super.getServerAddresses())];
					initRelayPasswords = new String[ArrayExtensions.getLength(super.getServerAddresses())];
					initRelayRealms = new String[ArrayExtensions.getLength(super.getServerAddresses())];

					for (int i = 0; i < ArrayExtensions.getLength(initServerAddresses); i++)
					{
						initServerAddresses[i] = super.getServerAddresses()[i];
						// Credential arrays shorter than the server list are padded with "". With
						// 3 servers and 1 username, entries 1 and 2 get "".
						initRelayUsernames[i] = ((!Global.equals(super.getRelayUsernames(), null)) && i < ArrayExtensions.getLength(super.getRelayUsernames())) ? super.getRelayUsernames()[i] : "";
						initRelayPasswords[i] = ((!Global.equals(super.getRelayPasswords(), null)) && i < ArrayExtensions.getLength(super.getRelayPasswords())) ? super.getRelayPasswords()[i] : "";
						initRelayRealms[i] = ((!Global.equals(super.getRelayRealms(), null)) && i < ArrayExtensions.getLength(super.getRelayRealms())) ? super.getRelayRealms()[i] : "";
					}
					if (getRandomizeServers() && ArrayExtensions.getLength(initServerAddresses) > 1)
					{
						// This Fisher-Yates shuffle uses the same j for all four arrays, so each
						// server keeps its own username, password and realm. For example, with 3
						// servers, i runs 2 then 1, and j is drawn from 0..2 and then 0..1.
						for (int i = ArrayExtensions.getLength(initServerAddresses) - 1; i > 0; i--)
						{
							int j = LockedRandomizer.next(i + 1);
							String x = initServerAddresses[i];
							initServerAddresses[i] = initServerAddresses[j];
							initServerAddresses[j] = x;
							x = initRelayUsernames[i];
							initRelayUsernames[i] = initRelayUsernames[j];
							initRelayUsernames[j] = x;
							x = initRelayPasswords[i];
							initRelayPasswords[i] = initRelayPasswords[j];
							initRelayPasswords[j] = x;
							x = initRelayRealms[i];
							initRelayRealms[i] = initRelayRealms[j];
							initRelayRealms[j] = x;
						}
					}
				}
				link.initialize(initServerAddresses, initRelayUsernames, initRelayPasswords, initRelayRealms, super.getStreams(), new DoubleAction<Object, Object>() {
				public void invoke(Object a, Object b) {
				try
				{
					Conference.this.onLinkInitialize(((Link)(a)));
				}
				catch (Exception ex) { }
				}
				});
			}
		}
		// This is reached with a null link only when the link limit was hit. On success the
		// callback is invoked later from onLinkInitialize, so both callbacks must accept a null
		// link.
		if (Global.equals(link, null))
		{
			callback.invoke(link, state);
		}
	}

	private boolean dropLink(String peerId, Exception exception, String reason, boolean timedOut, boolean closed, boolean switchingRoles, boolean deadStreamDetected, boolean relayFailureDetected, boolean peerBeganNewOffer) throws Exception
	{
		TimeoutTimer timeoutTimer = this.getTimeoutTimer(peerId);
		if (!Global.equals(timeoutTimer, null))
		{
			this.removeTimeoutTimer(peerId);

			// the timer has already fired, so the timeout callback drops the link
			if (!timedOut && !timeoutTimer.stop())
			{
				return true;
			}
		}
		// This returns false when no link is cached for the peer, for example when the peer was
		// already dropped.
		return this.performDropLink(peerId, exception, reason, timedOut, closed, switchingRoles, deadStreamDetected, relayFailureDetected, peerBeganNewOffer);
	}

	final void linkCacheLinkCallback(Link link, Object state) throws Exception
	{
		if (!Global.equals(link, null))
		{
			this.createAndSendOffer(link);
		}
	}

	final void onAcceptFailure(AcceptFailureArgs e) throws Exception
	{
		// No reason string is passed; only the exception describes the failure.
		dropLink(e.getLink().getPeerId(), e.getException(), null, false, false, false, false, false, false);
	}

	final void onCreateFailure(CreateFailureArgs e) throws Exception
	{
		dropLink(e.getLink().getPeerId(), e.getException(), null, false, false, false, false, false, false);
	}

	final void onCreateSuccess(CreateSuccessArgs e)
	{
		try
		{
			this.raiseLinkOfferAnswer(e.getLink(), e.getOfferAnswer());
		}
		catch (Exception ex)
		{
			Log.error("Could not raise created offer/answer.", ex);
		}
	}

	final void onLinkInitialize(Link link) throws Exception
	{
		String peerId = Global.tryCast(link.getDynamicValue(Conference._peerIdKey), String.class);
		Object peerState = link.getDynamicValue(Conference._peerStateKey);
		DoubleAction callback = (DoubleAction)(link.getDynamicValue(Conference._callbackKey));
		// The callback is removed from the link's dynamic values once it has been read. It is
		// invoked only at the end, after the link is registered and early candidates are applied.
		link.unsetDynamicValue(Conference._callbackKey);
		Object state = link.getDynamicValue(Conference._stateKey);

		link.setPeerId(peerId);
		link.setPeerState(peerState);
		link.setConference(this);
		link.copyFrom(this);
		this.attachEvents(link);
		synchronized(_linksLock)
		{
			// The link is stored before early candidates are replayed. receiveCandidate then finds
			// it and hands each candidate to the link instead of caching it again. Candidates that
			// arrive after this point go straight to the link, so removing the cached list
			// afterwards loses none.
			HashMapExtensions.getItem(_links).put(link.getPeerId(), link);
		}

		ArrayList<Candidate> earlyCandidates = null;
		synchronized(_earlyCandidatesLock)
		{
			Holder<ArrayList<Candidate>> earlyCandidatesHolder = new Holder<ArrayList<Candidate>>(null);
			if (HashMapExtensions.tryGetValue(_earlyCandidates, link.getPeerId(), earlyCandidatesHolder))
			{
				earlyCandidates = earlyCandidatesHolder.getValue();
			}
		}
		if (!Global.equals(earlyCandidates, null))
		{
			for (Candidate candidate : earlyCandidates)
			{
				this.receiveCandidate(candidate, link.getPeerId());
			}
			synchronized(_earlyCandidatesLock)
			{
				HashMapExtensions.remove(_earlyCandidates, link.getPeerId());
			}
		}

		callback.invoke(link, state);
	}

	private boolean performDropLink(String peerId, Exception exception, String reason, boolean timedOut, boolean closed, boolean switchingRoles, boolean deadStreamDetected, boolean relayFailureDetected, boolean peerBeganNewOffer) throws Exception
	{
		Link link = this.getLink(peerId);
		if (Global.equals(link, null))
		{
			return false;
		}
		// The link is removed from the map before its events are detached and it is closed. Any
		// down event it raises while closing, or a drop of the same peer on another thread, then
		// finds no link to remove and performDropLink returns false, so link-down is raised once.
		synchronized(_linksLock)
		{
			if (!HashMapExtensions.remove(_links, peerId))
			{
				return false;
			}
		}
		this.detachEvents(link);
		// processOnLinkDown passes closed as true because the link reported itself down, and
		// closing it again is skipped.
		if (!closed)
		{
			link.close(new CloseArgs(reason));
		}
		LinkDownArgs e = new LinkDownArgs();
		e.setLink(link);
		e.setException(exception);
		e.setReason(reason);
		e.setTimedOut(timedOut);
		e.setIsSwitchingRoles(switchingRoles);
		e.setDeadStreamDetected(deadStreamDetected);
		e.setRelayFailureDetected(relayFailureDetected);
		e.setNewOfferReceived(peerBeganNewOffer);
		this.raiseLinkDown(e);

		return true;
	}

	final void processOnLinkCandidate(LinkCandidateArgs e)
	{
		try
		{
			this.raiseLinkCandidate(e);
		}
		catch (Exception ex)
		{
			Log.error("Could not raise link candidate.", ex);
		}
	}

	final void processOnLinkDown(LinkDownArgs e) throws Exception
	{
		// closed is true because the link itself raised the down event. timedOut is always false
		// here, so a still-running timer is stopped normally.
		dropLink(e.getLink().getPeerId(), e.getException(), e.getReason(), false, true, e.getIsSwitchingRoles(), e.getDeadStreamDetected(), e.getRelayFailureDetected(), e.getNewOfferReceived());
	}

	final void processOnLinkReceiveRTCP(LinkReceiveRTCPArgs e)
	{
		try
		{
			this.raiseLinkReceiveRTCP(e);
		}
		catch (Exception ex)
		{
			Log.error("Could not raise link-received RTCP packets.", ex);
		}
	}

	final void processOnLinkReceiveRTP(LinkReceiveRTPArgs e)
	{
		try
		{
			this.raiseLinkReceiveRTP(e);
		}
		catch (Exception ex)
		{
			Log.error("Could not raise link-received RTP packets.", ex);
		}
	}

	final void processOnLinkReceiveSCTP(LinkReceiveSCTPArgs e)
	{
		try
		{
			this.raiseLinkReceiveSCTP(e);
		}
		catch (Exception ex)
		{
			Log.error("Could not raise link-received SCTP packets.", ex);
		}
	}

	final void processOnLinkUp(LinkUpArgs e) throws Exception
	{
		// get timeout timer for peer
		TimeoutTimer timeoutTimer = this.getTimeoutTimer(e.getLink().getPeerId());
		// With no timer there is no pending attempt, because the link was already dropped or timed
		// out, so no link-up event is raised.
		if (Global.equals(timeoutTimer, null))
		{
			return;
		}

		// remove timeout timer
		this.removeTimeoutTimer(e.getLink().getPeerId());

		// if not already timed out
		if (timeoutTimer.stop())
		{
			this.raiseLinkUp(e);
		}
		else
		{
			e.getLink().close();
		}
	}

	final void processReceivedCandidate(ReceiveCandidateArgs e) throws Exception
	{
		this.receiveCandidate(e.getCandidate(), e.getPeerId());
	}

	final void processReceivedOfferAnswer(ReceiveOfferAnswerArgs e) throws Exception
	{
		this.receiveOfferAnswer(e.getOfferAnswer(), e.getPeerId(), e.getPeerState());
	}

	private void raiseLinkCandidate(LinkCandidateArgs e)
	{
		// The candidate is sent through the signal provider before user handlers run. A failure in
		// either step goes to the unhandled-exception handler, and it is rethrown asynchronously
		// only if that handler does not mark it handled.
		if (!Global.equals(this.getSignalProvider(), null))
		{
			try
			{
				SendCandidateArgs sendCandidateArgs = new SendCandidateArgs();
				sendCandidateArgs.setCandidate(e.getCandidate());
				sendCandidateArgs.setPeerId(e.getLink().getPeerId());
				sendCandidateArgs.setPeerState(e.getLink().getPeerState());
				this.getSignalProvider().sendCandidate(sendCandidateArgs);
			}
			catch (Exception ex)
			{
				if (!this.raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "SignalProvider -> SendCandidate");
				}
			}
		}

		e.setConference(this);
		e.setDynamicProperties(this.getDynamicProperties());

		SingleAction handler = _onLinkCandidate;
		if (!Global.equals(handler, null))
		{
			try
			{
				handler.invoke(e);
			}
			catch (Exception ex)
			{
				if (!this.raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Conference -> OnLinkCandidate");
				}
			}
		}
	}

	private void raiseLinkDown(LinkDownArgs e)
	{
		e.setConference(this);
		e.setDynamicProperties(this.getDynamicProperties());

		SingleAction handler = _onLinkDown;
		if (!Global.equals(handler, null))
		{
			try
			{
				handler.invoke(e);
			}
			catch (Exception ex)
			{
				if (!this.raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Conference -> OnLinkDown");
				}
			}
		}
	}

	private void raiseLinkInit(LinkInitArgs e)
	{
		e.setConference(this);
		e.setDynamicProperties(this.getDynamicProperties());

		SingleAction handler = _onLinkInit;
		if (!Global.equals(handler, null))
		{
			try
			{
				handler.invoke(e);
			}
			catch (Exception ex)
			{
				if (!this.raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Conference -> OnLinkInit");
				}
			}
		}
	}

	private void raiseLinkOfferAnswer(Link link, OfferAnswer offerAnswer)
	{
		if (!Global.equals(this.getSignalProvider(), null))
		{
			try
			{
				SendOfferAnswerArgs sendOfferAnswerArgs = new SendOfferAnswerArgs();
				sendOfferAnswerArgs.setOfferAnswer(offerAnswer);
				sendOfferAnswerArgs.setPeerId(link.getPeerId());
				sendOfferAnswerArgs.setPeerState(link.getPeerState());
				this.getSignalProvider().sendOfferAnswer(sendOfferAnswerArgs);
			}
			catch (Exception ex)
			{
				if (!this.raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "SignalProvider -> SendOfferAnswer");
				}
			}
		}

		// The args are built only when a handler is attached. The signal provider still gets the
		// offer or answer without one.
		SingleAction handler = _onLinkOfferAnswer;
		if (!Global.equals(handler, null))
		{
			try
			{
				LinkOfferAnswerArgs e = new LinkOfferAnswerArgs();
				e.setConference(this);
				e.setLink(link);
				e.setOfferAnswer(offerAnswer);
				e.setDynamicProperties(this.getDynamicProperties());
				handler.invoke(e);
			}
			catch (Exception ex)
			{
				if (!this.raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Conference -> OnLinkOfferAnswer");
				}
			}
		}
	}

	private void raiseLinkReceiveRTCP(LinkReceiveRTCPArgs e)
	{
		e.setConference(this);
		e.setDynamicProperties(this.getDynamicProperties());

		SingleAction handler = _onLinkReceiveRTCP;
		if (!Global.equals(handler, null))
		{
			try
			{
				handler.invoke(e);
			}
			catch (Exception ex)
			{
				if (!this.raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Conference -> OnLinkReceiveRTCP");
				}
			}
		}
	}

	private void raiseLinkReceiveRTP(LinkReceiveRTPArgs e)
	{
		e.setConference(this);
		e.setDynamicProperties(this.getDynamicProperties());

		SingleAction handler = _onLinkReceiveRTP;
		if (!Global.equals(handler, null))
		{
			try
			{
				handler.invoke(e);
			}
			catch (Exception ex)
			{
				if (!this.raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Conference -> OnLinkReceiveRTP");
				}
			}
		}
	}

	private void raiseLinkReceiveSCTP(LinkReceiveSCTPArgs e)
	{
		e.setConference(this);
		e.setDynamicProperties(this.getDynamicProperties());

		SingleAction handler = _onLinkReceiveSCTP;
		if (!Global.equals(handler, null))
		{
			try
			{
				handler.invoke(e);
			}
			catch (Exception ex)
			{
				if (!this.raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Conference -> OnLinkReceiveSCTP");
				}
			}
		}
	}

	private void raiseLinkUp(LinkUpArgs e)
	{
		e.setConference(this);
		e.setDynamicProperties(this.getDynamicProperties());

		SingleAction handler = _onLinkUp;
		if (!Global.equals(handler, null))
		{
			try
			{
				handler.invoke(e);
			}
			catch (Exception ex)
			{
				if (!this.raiseUnhandledException(ex))
				{
					AsyncException.asyncThrow(ex, "Conference -> OnLinkUp");
				}
			}
		}
	}

	private boolean raiseUnhandledException(Exception exception)
	{
		boolean unhandledExceptionHandled = false;
		SingleAction handler = _onUnhandledException;
		if (!Global.equals(handler, null))
		{
			UnhandledExceptionArgs e = new UnhandledExceptionArgs();
			e.setException(exception);
			try
			{
				handler.invoke(e);
			}
			catch (Exception ex)
			{
				AsyncException.asyncThrow(ex, "Conference -> OnUnhandledException");
			}
			// The handled flag is read even if the handler threw, so a handler that set it before
			// throwing still suppresses the async rethrow in the caller.
			unhandledExceptionHandled = e.getHandled();
		}
		return unhandledExceptionHandled;
	}

	/// <summary>
	/// Receive a candidate from a peer's link.
	/// </summary>
	/// <param name="candidate">The candidate to add.</param>
	/// <param name="peerId">The ID of the peer to add the candidate to.</param>
	public void receiveCandidate(Candidate candidate, String peerId) throws Exception
	{
		Link link = this.getLink(peerId);
		if (Global.equals(link, null))
		{
			// The link does not exist yet, so keep the candidate until it does.
			synchronized(_earlyCandidatesLock)
			{
				Holder<ArrayList<Candidate>> earlyCandidatesHolder = new Holder<ArrayList<Candidate>>(null);
				boolean tryGetValue = HashMapExtensions.tryGetValue(_earlyCandidates, peerId, earlyCandidatesHolder);
				ArrayList<Candidate> earlyCandidates = earlyCandidatesHolder.getValue();
				if (!tryGetValue)
				{
					earlyCandidates = new ArrayList<Candidate>();
					HashMapExtensions.getItem(_earlyCandidates).put(peerId, earlyCandidates);
				}
				earlyCandidates.add(candidate);
			}
			Log.debug("Candidate cached for future link that does not yet exist.");
			return;
		}
		link.addRemoteCandidate(candidate);
	}

	/// <summary>
	/// Receive an offer or answer from a peer's link.
	/// </summary>
	/// <param name="offerAnswer">The offer or answer to process.</param>
	/// <param name="peerId">The ID of the peer.</param>
	/// <param name="peerState">The state of the peer.</param>
	public void receiveOfferAnswer(OfferAnswer offerAnswer, String peerId, Object peerState) throws Exception
	{
		Link link = this.getLink(peerId);
		if (offerAnswer.getIsOffer())
		{
			if (!Global.equals(link, null))
			{
				if (link.getIsOpened())
				{
					// If the link is opened, we are inside a reconnect flow.
					dropLink(peerId, new Exception("Peer is offering new link."), null, false, false, false, false, false, true);
				}
				else
				{
					// If the link is not opened, we need to check for dual offering (just like in a peer-to-peer scenario).
					if (offerAnswer.getTieBreaker() == null || link.getTieBreaker().compareTo(offerAnswer.getTieBreaker()) <= 0)
					{
						dropLink(peerId, new Exception("Multiple offers detected. Switching to answering role."), null, false, false, true, false, false, false);
					}
					else
					{
						return;
					}
				}
			}
			// The offer itself is the cache state, so receiveOfferAnswerCacheLinkCallback can
			// accept it once the link is initialized and then create the answer.
			this.cacheLink(peerId, peerState, new DoubleAction<Link, Object>() {
			public void invoke(Link a, Object b) {
			try
			{
				Conference.this.receiveOfferAnswerCacheLinkCallback(a, b);
			}
			catch (Exception ex) { }
			}
			}, offerAnswer);
			return;
		}
		else
		{
			if (!Global.equals(link, null))
			{
				// Answers are accepted with no success callback; only failure is handled, and it
				// drops the link.
				this.accept(link, offerAnswer, null);
				return;
			}
		}

		// No link for this peer.
		Log.warn("Answer received, but no link exists!");
	}

	/// <summary>
	/// Receive an offer or answer from a peer's link.
	/// </summary>
	/// <param name="offerAnswer">The offer or answer to process.</param>
	/// <param name="peerId">The ID of the peer.</param>
	public void receiveOfferAnswer(OfferAnswer offerAnswer, String peerId) throws Exception
	{
		this.receiveOfferAnswer(offerAnswer, peerId, null);
	}

	final void receiveOfferAnswerCacheLinkAcceptCallback(AcceptSuccessArgs e) throws Exception
	{
		this.createAndSendAnswer(e.getLink());
	}

	final void receiveOfferAnswerCacheLinkCallback(Link link, Object state) throws Exception
	{
		if (!Global.equals(link, null))
		{
			this.accept(link, (OfferAnswer)(state), new SingleAction<AcceptSuccessArgs>() {
			public void invoke(AcceptSuccessArgs e) {
			try
			{
				Conference.this.receiveOfferAnswerCacheLinkAcceptCallback(e);
			}
			catch (Exception ex) { }
			}
			});
		}
	}

	/// <summary>
	/// Remove a listener for the OnLinkCandidate event.
	/// </summary>
	/// <param name="value">The listener to remove.</param>
	public void removeOnLinkCandidate(SingleAction<LinkCandidateArgs> value)
	{
		_onLinkCandidate = Delegate.remove(_onLinkCandidate, value);
	}

	/// <summary>
	/// Remove a listener for the OnLinkDown event.
	/// </summary>
	/// <param name="value">The listener to remove.</param>
	public void removeOnLinkDown(SingleAction<LinkDownArgs> value)
	{
		_onLinkDown = Delegate.remove(_onLinkDown, value);
	}

	/// <summary>
	/// Remove a listener for the OnLinkInit event.
	/// </summary>
	/// <param name="value">The listener to remove.</param>
	public void removeOnLinkInit(SingleAction<LinkInitArgs> value)
	{
		_onLinkInit = Delegate.remove(_onLinkInit, value);
	}

	/// <summary>
	/// Remove a listener for the OnLinkOfferAnswer event.
	/// </summary>
	/// <param name="value">The listener to remove.</param>
	public void removeOnLinkOfferAnswer(SingleAction<LinkOfferAnswerArgs> value)
	{
		_onLinkOfferAnswer = Delegate.remove(_onLinkOfferAnswer, value);
	}

	/// <summary>
	/// Remove a listener for the OnLinkReceiveRTCP event.
	/// </summary>
	/// <param name="value">The listener to remove.</param>
	public void removeOnLinkReceiveRTCP(SingleAction<LinkReceiveRTCPArgs> value)
	{
		_onLinkReceiveRTCP = Delegate.remove(_onLinkReceiveRTCP, value);
	}

	/// <summary>
	/// Remove a listener for the OnLinkReceiveRTP event.
	/// </summary>
	/// <param name="value">The listener to remove.</param>
	public void removeOnLinkReceiveRTP(SingleAction<LinkReceiveRTPArgs> value)
	{
		_onLinkReceiveRTP = Delegate.remove(_onLinkReceiveRTP, value);
	}

	/// @cond PRIVATE
	/// <summary>
	/// Removes a listener for the LinkReceiveSCTP event.
	/// </summary>
	/// <param name="value">The listener to remove.</param>
	void removeOnLinkReceiveSCTP(SingleAction<LinkReceiveSCTPArgs> value)
	{
		_onLinkReceiveSCTP = Delegate.remove(_onLinkReceiveSCTP, value);
	}
	/// @endcond

	/// <summary>
	/// Remove a listener for the OnLinkUp event.
	/// </summary>
	/// <param name="value">The listener to remove.</param>
	public void removeOnLinkUp(SingleAction<LinkUpArgs> value)
	{
		_onLinkUp = Delegate.remove(_onLinkUp, value);
	}

	/// <summary>
	/// Remove a listener for the OnUnhandledException event.
	/// </summary>
	/// <param name="value">The listener to remove.</param>
	public void removeOnUnhandledException(SingleAction<UnhandledExceptionArgs> value)
	{
		_onUnhandledException = Delegate.remove(_onUnhandledException, value);
	}

	private TimeoutTimer getTimeoutTimer(String peerId)
	{
		synchronized(_timeoutTimersLock)
		{
			Holder<TimeoutTimer> timeoutTimerHolder = new Holder<TimeoutTimer>(null);
			boolean tryGetValue = HashMapExtensions.tryGetValue(_timeoutTimers, peerId, timeoutTimerHolder);
			TimeoutTimer timeoutTimer = timeoutTimerHolder.getValue();
			// This returns null when no timer is registered for the peer.
			if (!tryGetValue)
			{
				timeoutTimer = null;
			}
			return timeoutTimer;
		}
	}

	private boolean removeTimeoutTimer(String peerId)
	{
		// remove timeout timer
		synchronized(_timeoutTimersLock)
		{
			return HashMapExtensions.remove(_timeoutTimers, peerId);
		}
	}

	/// <summary>
	/// Send RTCP packets across all connected links.
	/// </summary>
	/// <param name="stream">The stream to send packets on.</param>
	/// <param name="packet">The packet to send.</param>
	public IntegerMap sendRTCP(Stream stream, RTCPPacket packet) throws Exception
	{
		return this.sendRTCP(stream, new RTCPPacket[] { packet });
	}

	/// <summary>
	/// Send RTCP packets to a specified link.
	/// </summary>
	/// <param name="stream">The stream to send packets on.</param>
	/// <param name="packet">The packet to send.</param>
	/// <param name="peerId">The peer ID of the link to send the packet to.</param>
	public int sendRTCP(Stream stream, RTCPPacket packet, String peerId) throws Exception
	{
		return this.sendRTCP(stream, new RTCPPacket[] { packet }, peerId);
	}

	/// <summary>
	/// Send RTCP packets to a specified link.
	/// </summary>
	/// <param name="stream">The stream to send packets on.</param>
	/// <param name="packets">The packets to send.</param>
	/// <param name="peerId">The peer ID of the link to send the packets to.</param>
	public int sendRTCP(Stream stream, RTCPPacket[] packets, String peerId) throws Exception
	{
		Link link = getLink(peerId);
		// -1 means no link is cached for the peer ID.
		return (!Global.equals(link, null)) ? link.sendRTCP(stream, packets) : -1;
	}

	/// <summary>
	/// Send RTCP packets across all connected links.
	/// </summary>
	/// <param name="stream">The stream to send packets on.</param>
	/// <param name="packets">The packets to send.</param>
	public IntegerMap sendRTCP(Stream stream, RTCPPacket[] packets) throws Exception
	{
		// getLinks returns a snapshot, so links added or dropped during the loop are not affected.
		// The result maps each peer ID to that link's send result.
		Link[] links = this.getLinks();
		IntegerMap result = new IntegerMap();
		for (Link link : links)
		{
			HashMapExtensions.getItem(result).put(link.getPeerId(), link.sendRTCP(stream, packets));
		}
		return result;
	}

	/// <summary>
	/// Send an RTP packet to a specified link.
	/// </summary>
	/// <param name="stream">The stream to send a packet on.</param>
	/// <param name="format">The stream format of the packet.</param>
	/// <param name="packet">The packet to send.</param>
	/// <param name="peerId">The peer ID of the link to send the packet to.</param>
	public int sendRTP(Stream stream, StreamFormat format, RTPPacket packet, String peerId) throws Exception
	{
		Link link = getLink(peerId);
		return (!Global.equals(link, null)) ? link.sendRTP(stream, format, packet) : -1;
	}

	/// <summary>
	/// Send an RTP packet across all connected links.
	/// </summary>
	/// <param name="stream">The stream to send a packet on.</param>
	/// <param name="format">The stream format of the packet.</param>
	/// <param name="packet">The packet to send.</param>
	public IntegerMap sendRTP(Stream stream, StreamFormat format, RTPPacket packet) throws Exception
	{
		Link[] links = this.getLinks();
		IntegerMap result = new IntegerMap();
		for (Link link : links)
		{
			HashMapExtensions.getItem(result).put(link.getPeerId(), link.sendRTP(stream, format, packet));
		}
		return result;
	}

	/// <summary>
	/// Send an SCTP packet to a specified link.
	/// </summary>
	/// <param name="eArgs">The arguments.</param>
	/// <param name="peerId">The peer ID of the link to send the packet to.</param>
	public boolean sendSCTP(SendSCTPArgs eArgs, String peerId)
	{
		Link link = getLink(peerId);
		if (!Global.equals(link, null))
		{
			link.sendSCTP(eArgs);
			return true;
		}
		return false;
	}

	/// <summary>
	/// Send an SCTP packet across all connected links.
	/// </summary>
	/// <param name="eArgs">The arguments.</param>
	public void sendSCTP(SendSCTPArgs eArgs)
	{
		Link[] links = this.getLinks();
		for (Link link : links)
		{
			link.sendSCTP(eArgs);
		}
	}

	private void createAndSend(Link link, boolean offer) throws Exception
	{
		// create timer
		TimeoutTimer timeoutTimer = addTimeoutTimer(link);

		// start timer
		if (getTimeout() < 0)
		{
			Log.info("Conference timeout disabled. Link will not time out.");
		}
		timeoutTimer.start(getTimeout());

		CreateArgs createArgs = new CreateArgs();
		createArgs.setOnFailure(new SingleAction<CreateFailureArgs>() {
		public void invoke(CreateFailureArgs e) {
		try
		{
			Conference.this.onCreateFailure(e);
		}
		catch (Exception ex) { }
		}
		});
		createArgs.setOnSuccess(new SingleAction<CreateSuccessArgs>() {
		public void invoke(CreateSuccessArgs e) {
		try
		{
			Conference.this.onCreateSuccess(e);
		}
		catch (Exception ex) { }
		}
		});
		if (offer)
		{
			link.createOffer(createArgs);
		}
		else
		{
			link.createAnswer(createArgs);
		}

		// raise on-init event
		LinkInitArgs linkInitArgs = new LinkInitArgs();
		linkInitArgs.setLink(link);
		linkInitArgs.setInitiator(offer);
		raiseLinkInit(linkInitArgs);
	}

	private void createAndSendAnswer(Link link) throws Exception
	{
		this.createAndSend(link, false);
	}

	private void createAndSendOffer(Link link) throws Exception
	{
		this.createAndSend(link, true);
	}

	/// <summary>
	/// Get a cached link.
	/// </summary>
	/// <param name="peerId">The ID of the peer.</param>
	/// <returns>A link.</returns>
	public Link getLink(String peerId)
	{
		synchronized(_linksLock)
		{
			Holder<Link> linkHolder = new Holder<Link>(null);
			boolean tryGetValue = HashMapExtensions.tryGetValue(_links, peerId, linkHolder);
			Link link = linkHolder.getValue();
			if (!tryGetValue)
			{
				link = null;
			}
			return link;
		}
	}

	/// <summary>
	/// Get all cached links.
	/// </summary>
	/// <returns>An array of links.</returns>
	public Link[] getLinks()
	{
		// Values are copied under the lock so callers can iterate without holding it.
		ArrayList<Link> links = new ArrayList<Link>();
		synchronized(_linksLock)
		{
			for (Link link : HashMapExtensions.getValues(_links))
			{
				links.add(link);
			}
		}
		return links.toArray(new Link[0]);
	}

	/// <summary>
	/// Get all cached peer IDs.
	/// </summary>
	/// <returns>An array of peer IDs.</returns>
	public String[] getPeerIds()
	{
		ArrayList<String> peerIds = new ArrayList<String>();
		Link[] links = this.getLinks();
		for (Link link : links)
		{
			peerIds.add(link.getPeerId());
		}
		return peerIds.toArray(new String[0]);
	}

	/// <summary>
	/// Get the state associated with the specified link.
	/// </summary>
	/// <param name="peerId">The ID of the link to get a state from.</param>
	/// <returns>The state associated with the link.</returns>
	public Object getPeerState(String peerId)
	{
		Link link = this.getLink(peerId);
		return Global.equals(link, null) ? null : link.getPeerState();
	}

	/// <summary>
	/// Get all link states.
	/// </summary>
	/// <returns>A hashmap of link states keyed by link peer ID.</returns>
	public HashMap<String, Object> getPeerStates()
	{
		HashMap<String, Object> peerStates = new HashMap<String, Object>();
		for (Link link : this.getLinks())
		{
			HashMapExtensions.getItem(peerStates).put(link.getPeerId(), link.getPeerState());
		}
		return peerStates;
	}

	/// <summary>
	/// Determine if there is a link cached with the specified peer ID.
	/// </summary>
	/// <param name="peerId">The peer ID to look for.</param>
	/// <returns>True if a link exists. False otherwise.</returns>
	public boolean isLinked(String peerId)
	{
		return !Global.equals(this.getLink(peerId), null);
	}

	/// <summary>
	/// Establish a link with a peer.
	/// </summary>
	/// <param name="peerId">The ID of the peer to link with.</param>
	public void link(String peerId) throws Exception
	{
		this.link(peerId, null);
	}

	/// <summary>
	/// Establish a link with a peer.
	/// </summary>
	/// <param name="peerId">The ID of the peer to link with.</param>
	/// <param name="peerState">The peer state to associate with the link.</param>
	public void link(String peerId, Object peerState) throws Exception
	{
		this.cacheLink(peerId, peerState, new DoubleAction<Link, Object>() {
		public void invoke(Link a, Object b) {
		try
		{
			Conference.this.linkCacheLinkCallback(a, b);
		}
		catch (Exception ex) { }
		}
		}, null);
	}

	final void timerTimeoutCallback(Object state) throws Exception
	{
		Link link = (Link)(state);

		String reason = "Link timed out before a connection could be made.";
		if (!link.getReachedPeer())
		{
			Log.warn("The peer could not be reached through signalling. Check your signalling server and client-side events.");
			reason = StringExtensions.format("{0} The peer could not be reached. Check your signalling server and client-side events.", reason);
		}
		else if (!link.getReachedServer() && !Global.equals(super.getServerAddresses(), null) && ArrayExtensions.getLength(super.getServerAddresses()) > 0)
		{
			Log.warn("The server could not be reached during link establishment. Check your server IP address/port settings.");
			reason = StringExtensions.format("{0} The server could not be reached. Check your server IP address/port settings.", reason);
		}

		// drop link
		dropLink(link.getPeerId(), new Exception(reason), null, true, false, false, false, false, false);
	}

	/// <summary>
	/// Get or set the timeout (in milliseconds) used to gather remote/local host
	/// candidates and cancel link attempt if connection could not be made in time.
	/// This property can also be set to -1 meaning that this timer is disabled.
	/// </summary>
	/// <remarks>Defaults to 30000 (30 seconds).</remarks>
	public int getTimeout()
	{
		return _timeout;
	}

	/// <summary>
	/// Get or set the timeout (in milliseconds) used to gather remote/local host
	/// candidates and cancel link attempt if connection could not be made in time.
	/// This property can also be set to -1 meaning that this timer is disabled.
	/// </summary>
	/// <remarks>Defaults to 30000 (30 seconds).</remarks>
	public void setTimeout(int value)
	{
		_timeout = value;
	}

	/// <summary>
	/// Get or set the SignalProvider. This is required for link establishment with peers.
	/// </summary>
	public SignalProvider getSignalProvider()
	{
		return _signalProvider;
	}

	/// <summary>
	/// Get or set the SignalProvider. This is required for link establishment with peers.
	/// </summary>
	public void setSignalProvider(SignalProvider value)
	{
		// Events are detached from the old provider before the swap, so it stops delivering offers
		// and candidates to this conference. A null provider is skipped by both detach and attach.
		this.detachSignalEvents();
		_signalProvider = value;
		this.attachSignalEvents();
	}

	/// <summary>
	/// Get or set the maximum number of links that will be allowed.
	/// </summary>
	/// <remarks>Defaults to 0 (unlimited).</remarks>
	public int getMaxLinks()
	{
		return _maxLinks;
	}

	/// <summary>
	/// Get or set the maximum number of links that will be allowed.
	/// </summary>
	/// <remarks>Defaults to 0 (unlimited).</remarks>
	public void setMaxLinks(int value)
	{
		_maxLinks = value;
	}

	/// <summary>
	/// Get or set a flag for whether to randomize the ICE servers for each peer.
	/// </summary>
	/// <remarks>Defaults to false.</remarks>
	public boolean getRandomizeServers()
	{
		return _randomizeServers;
	}

	/// <summary>
	/// Get or set a flag for whether to randomize the ICE servers for each peer.
	/// </summary>
	/// <remarks>Defaults to false.</remarks>
	public void setRandomizeServers(boolean value)
	{
		_randomizeServers = value;
	}

	/// <summary>
	/// Unlink from a peer.
	/// </summary>
	/// <param name="peerId">The ID of the peer to unlink from.</param>
	public boolean unlink(String peerId) throws Exception
	{
		return unlink(peerId, null);
	}

	/// <summary>
	/// Unlink from a peer.
	/// </summary>
	/// <param name="peerId">The ID of the peer to unlink from.</param>
	/// <param name="reason">The reason for closing the link.</param>
	public boolean unlink(String peerId, String reason) throws Exception
	{
		String closeReason = "Unlink invoked.";
		// With reason "bye", the exception message becomes "Unlink invoked. (bye)". The raw
		// reason, which may be null, goes to close and to link-down.
		if (!StringExtensions.isNullOrEmpty(reason))
		{
			closeReason = StringExtensions.concat(closeReason, " (", reason, ")");
		}
		return dropLink(peerId, new Exception(closeReason), reason, false, false, false, false, false, false);
	}

	/// <summary>
	/// Unlink from all peers.
	/// </summary>
	public void unlinkAll() throws Exception
	{
		this.unlinkAll(null);
	}

	/// <summary>
	/// Unlink from all peers.
	/// </summary>
	/// <param name="reason">The reason for closing the link.</param>
	public void unlinkAll(String reason) throws Exception
	{
		ArrayList<String> peerIds = new ArrayList<String>();
		// Peer IDs are copied under the lock and unlinked outside it, because dropLink changes
		// _links and raises events.
		synchronized(_linksLock)
		{
			for (String peerId : HashMapExtensions.getKeys(_links))
			{
				peerIds.add(peerId);
			}
		}
		for (String peerId : peerIds)
		{
			this.unlink(peerId, reason);
		}
	}
}

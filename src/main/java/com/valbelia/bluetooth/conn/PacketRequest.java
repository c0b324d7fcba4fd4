/*
 * Describes one packet sent over an LeConnection and how that exchange is tracked. It records
 * whether a response is expected, the timeouts and attempt limit, a status that requeues the
 * request when it changes, and the response packets collected so far. Every constructor chains
 * into the full one, which fills in defaults: response expected, 3000 ms timeouts, one attempt,
 * reliable. RequestBuilder2 sets the same options by name and adds splittable. The connection
 * attaches itself with setOwner, moves the request through State, setPendingPacket and addPacket,
 * and reports progress through the notify methods.
 */
package com.valbelia.bluetooth.conn;

import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;
import com.valbelia.bluetooth.pkt.Packet;

import java.util.ArrayList;
import java.util.List;

public class PacketRequest {
	/**
	 * initialTimeout always takes this value, whatever timeout the caller passes.
	 */
	private static final long DEFAULT_TIMEOUT = 3000L;
	private static final long DEFAULT_WAIT_TIMEOUT = 3000L;
	private static final int DEFAULT_RETRY_COUNT = 1;

	private final List<Packet> packets = new ArrayList<>();
	/**
	 * Public and unsynchronized. isFinished compares ordinals, so the enum order INIT, SENT, END
	 * matters.
	 */
	public State state = State.INIT;
	final long initialTimeout;
	final long timeout;
	/**
	 * Starts equal to expectResponse and is then set from each added packet's isMultiPart, so a
	 * response stays open while multi-part packets keep arriving.
	 */
	private boolean waitingResponse;
	private final boolean expectResponse;
	private Listener listener;
	/**
	 * Changed only by resetAttempts and incrementAttempts; reset leaves it alone.
	 */
	private int attempts;
	private final int maxAttempts;
	final boolean reliable;
	private Packet pendingPacket;
	private final Packet packet;
	private Runnable onTimeout;
	/**
	 * Guarded by this object's monitor in setOwner, getOwner and setStatus.
	 */
	private LeConnection owner;
	private int status;
	private long startTime;
	private boolean autoRetry;
	/**
	 * Only RequestBuilder2.build sets this field; requests made directly through a constructor
	 * keep it false.
	 */
	private boolean splittable;

	/**
	 * A response is expected, and the timeout and attempt count fall back to their defaults.
	 */
	public PacketRequest(FunDoPkt.FunDoPktBuilder builder, Listener listener) {
		this(builder, true, listener);
	}

	public PacketRequest(FunDoPkt.FunDoPktBuilder builder, Boolean expectResponse, Listener listener) {
		this(builder, expectResponse, null, listener);
	}

	public PacketRequest(FunDoPkt.FunDoPktBuilder builder, Boolean expectResponse, Long timeout, Listener listener) {
		this(builder.build(), expectResponse, timeout, listener);
	}

	public PacketRequest(FunDoPkt.FunDoPktBuilder builder, Boolean expectResponse, Long timeout, Integer maxAttempts, Listener listener) {
		this(builder.build(), expectResponse, timeout, maxAttempts, listener);
	}

	public PacketRequest(FunDoPkt packet, Listener listener) {
		this(packet, true, listener);
	}

	public PacketRequest(Packet packet, Boolean expectResponse, Listener listener) {
		this(packet, expectResponse, null, listener);
	}

	/**
	 * All options are null, so every default applies. Packet.PacketFactory.parse turns the bytes
	 * into a Packet first.
	 */
	public PacketRequest(byte[] packet, Listener listener) {
		this(packet, null, null, null, listener);
	}

	public PacketRequest(byte[] packet, Boolean expectResponse, Listener listener) {
		this(packet, expectResponse, null, listener);
	}

	public PacketRequest(byte[] packet, Boolean expectResponse, Long timeout, Listener listener) {
		this(packet, expectResponse, timeout, null, listener);
	}

	public PacketRequest(byte[] packet, Boolean expectResponse, Long timeout, Integer maxAttempts, Listener listener) {
		this(Packet.PacketFactory.parse(packet), expectResponse, timeout, maxAttempts, listener);
	}

	public PacketRequest(Packet packet, Boolean expectResponse, Long timeout, Listener listener) {
		this(packet, expectResponse, timeout, null, listener);
	}

	public PacketRequest(Packet packet, Boolean expectResponse, Long timeout, Integer maxAttempts, Listener listener) {
		this(packet, expectResponse, timeout, maxAttempts, null, null, listener);
	}

	public PacketRequest(Packet packet, Boolean expectResponse, Long timeout, Integer maxAttempts, Boolean reliable, Integer status, Listener listener) {
		this(packet, expectResponse, timeout, maxAttempts, reliable, status, listener, null);
	}

	public PacketRequest(Packet packet, Boolean expectResponse, Long timeout, Integer maxAttempts, Boolean reliable, Integer status, Listener listener, Boolean autoRetry) {
		super();
		this.packet = packet;
		this.expectResponse = expectResponse == null ? true : expectResponse;
		this.initialTimeout = DEFAULT_TIMEOUT;
		// With no explicit timeout, the packet's getSentTime value is used instead, and 3000 ms
		// only if that also comes back null.
		if (timeout == null)
			timeout = this.packet.getSentTime();
		this.timeout = timeout != null ? timeout : DEFAULT_WAIT_TIMEOUT;
		this.waitingResponse = this.expectResponse;
		this.listener = listener;
		// The default allows one attempt in total.
		this.maxAttempts = maxAttempts != null ? maxAttempts : DEFAULT_RETRY_COUNT;
		this.reliable = reliable != null ? reliable : true;
		// When null, status and autoRetry keep their field defaults of 0 and false.
		if (status != null)
			this.status = status;
		if (autoRetry != null)
			this.autoRetry = autoRetry;
	}

	/**
	 * Each builder overload normalises its argument to a Packet inside RequestBuilder2.
	 */
	public static RequestBuilder2 builder(FunDoPkt.FunDoPktBuilder builder) {
		return new RequestBuilder2(builder);
	}

	public static RequestBuilder2 builder(FunDoPkt packet) {
		return new RequestBuilder2(packet);
	}

	public static RequestBuilder2 builder(byte[] packet) {
		return new RequestBuilder2(packet);
	}

	public static RequestBuilder2 builderFor(Packet packet) {
		return new RequestBuilder2(packet);
	}

	public void setListener(ListenerAdapter listener) {
		this.listener = listener;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	void setOwner(LeConnection owner) {
		synchronized (this) {
			this.owner = owner;
		}
	}

	void setStartTime(long time) {
		startTime = time;
	}

	void notifyStarted(LeConnection connection) {
		// The listener is read once into a local, so a concurrent setListener cannot swap it
		// between the null check and the call. With no listener the event is dropped. The other
		// notify methods work the same way.
		Listener l = listener;
		if (l != null)
			l.onStarted(connection, this);
	}

	void notifyPacket(LeConnection connection, Packet p) {
		Listener l = listener;
		if (l != null)
			l.onPacket(connection, this, p);
	}

	void notifyPackets(LeConnection connection) {
		Listener l = listener;
		if (l != null)
			l.onPackets(connection, this, packets);
	}

	void notifyError(LeConnection connection, Throwable t) {
		Listener l = listener;
		if (l != null)
			l.onError(connection, this, t);
	}

	void notifyRetried(LeConnection connection) {
		Listener l = listener;
		if (l != null)
			l.onRetried(connection, this, attempts != 0);
	}

	public void setTimeoutTask(Runnable task) {
		onTimeout = task;
	}

	public boolean isExpectResponse() {
		return expectResponse;
	}

	/**
	 * A request that expects no response never matches, so incoming packets are never routed to
	 * it.
	 */
	public boolean matches(Packet incoming) {
		return expectResponse && packet.matches(incoming);
	}

	public Packet getPacket() {
		return packet;
	}

	public byte[] getPacketBytes() {
		return packet.toBytes();
	}

	public boolean isReliable() {
		return reliable;
	}

	public Listener getListener2() {
		return listener;
	}

	public Listener getListener() {
		return listener;
	}

	/**
	 * Prepares the request to be sent again: state, the pending packet and the collected packets
	 * are cleared, but attempts and waitingResponse keep their values.
	 */
	public void reset() {
		state = State.INIT;
		pendingPacket = null;
		packets.clear();
	}

	public Runnable getTimeoutTask() {
		return onTimeout;
	}

	public void resetAttempts() {
		attempts = 0;
	}

	public int incrementAttempts() {
		return ++attempts;
	}

	public int getMaxAttempts() {
		return maxAttempts;
	}

	public boolean isAutoRetry() {
		return autoRetry;
	}

	/**
	 * A FunDo request longer than the link's payload size may be sent as several fragments.
	 */
	public boolean isSplittable() {
		return splittable;
	}

	Packet getPendingPacket() {
		return pendingPacket;
	}

	void setPendingPacket(Packet p) {
		pendingPacket = p;
	}

	boolean hasPendingPackets() {
		// True while a partial packet is pending or any response packet has been collected.
		return pendingPacket != null || !packets.isEmpty();
	}

	public void addPacket(Packet p) {
		// A multi-part packet keeps waitingResponse true, and the next packet that is not
		// multi-part sets it false, which lets isFinished return true.
		pendingPacket = null;
		waitingResponse = p.isMultiPart();
		packets.add(p);
	}

	public boolean isFinished() {
		// With a response expected and an ack required, the result depends only on
		// waitingResponse. In every other case the request is done once state reaches SENT or END.
		if (expectResponse) {
			if (packet.isAckRequired())
				return !waitingResponse;
			else
				return state.ordinal() >= State.SENT.ordinal();
		} else
			return state.ordinal() >= State.SENT.ordinal();
	}

	/**
	 * The live list is returned, so later addPacket or reset calls show through to the caller.
	 */
	public List<Packet> getPackets() {
		return packets;
	}

	public LeConnection getOwner() {
		synchronized (this) {
			return owner;
		}
	}

	/**
	 * Does nothing while no connection is attached; otherwise it hands this request to the
	 * connection's cancelCommand.
	 */
	public void retry() {
		LeConnection connection = getOwner();
		if (connection == null)
			return;

		connection.cancelCommand(this);
	}

	public synchronized void setStatus(int status) {
		// Setting the same status does nothing. A new status makes the attached connection requeue
		// the request; with no owner, only the field changes.
		if (status == this.status)
			return;

		this.status = status;
		if (owner != null)
			owner.requeueCommand(this);
	}

	public synchronized int getStatus() {
		return status;
	}

	long getStartTime() {
		return startTime;
	}

	public enum State {
		INIT, SENT, END;
	}

	/**
	 * Empty defaults, so a subclass overrides only the callbacks it needs.
	 */
	public static abstract class ListenerAdapter implements Listener {
		public void onStarted(LeConnection connection, PacketRequest request) {}
		public void onPacket(LeConnection connection, PacketRequest request, Packet packet) {}
		public void onError(LeConnection connection, PacketRequest request, Throwable t) {}
		public void onPackets(LeConnection connection, PacketRequest request, List<Packet> packets) {}
		public void onRetried(LeConnection connection, PacketRequest request, boolean timeout) {}
	}

	public interface Listener {
		void onStarted(LeConnection connection, PacketRequest request);
		void onPacket(LeConnection connection, PacketRequest request, Packet packet);
		void onError(LeConnection connection, PacketRequest request, Throwable t);
		void onPackets(LeConnection connection, PacketRequest request, List<Packet> packets);
		void onRetried(LeConnection connection, PacketRequest request, boolean timeout);
	}

	/**
	 * Options left unset stay null, and the full constructor then applies its defaults.
	 */
	public static class RequestBuilder2 {
		private Packet packet;
		private Listener listener;
		private Boolean expectResponse;
		private Integer maxAttempts;
		private Long timeout;
		private Boolean reliable;
		private Integer status;
		private Boolean autoRetry;
		private Boolean splittable;

		public RequestBuilder2(Packet packet) {
			this.packet = packet;
		}

		public RequestBuilder2(FunDoPkt packet) {
			this.packet = packet;
		}

		public RequestBuilder2(FunDoPkt.FunDoPktBuilder builder) {
			this(builder.build());
		}

		public RequestBuilder2(byte[] packet) {
			this(Packet.PacketFactory.parse(packet));
		}

		public RequestBuilder2 setListener(ListenerAdapter listener) {
			this.listener = listener;
			return this;
		}

		public RequestBuilder2 setListener(Listener listener) {
			this.listener = listener;
			return this;
		}

		public RequestBuilder2 setExpectResponse(Boolean expectResponse) {
			this.expectResponse = expectResponse;
			return this;
		}

		public RequestBuilder2 setMaxAttempts(Integer maxAttempts) {
			this.maxAttempts = maxAttempts;
			return this;
		}

		public RequestBuilder2 setTimeout(Long timeout) {
			this.timeout = timeout;
			return this;
		}

		/**
		 * splittable is set after construction, and a null value counts as false.
		 */
		public PacketRequest build() {
			PacketRequest request = new PacketRequest(packet, expectResponse, timeout, maxAttempts, reliable, status, listener, autoRetry);
			request.splittable = splittable != null && splittable;
			return request;
		}

		public RequestBuilder2 setReliable(Boolean reliable) {
			this.reliable = reliable;
			return this;
		}

		public RequestBuilder2 setStatus(Integer status) {
			this.status = status;
			return this;
		}

		public RequestBuilder2 setAutoRetry(Boolean autoRetry) {
			this.autoRetry = autoRetry;
			return this;
		}

		public RequestBuilder2 setSplittable(Boolean splittable) {
			this.splittable = splittable;
			return this;
		}
	}
}

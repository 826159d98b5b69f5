// Stand-in for the fm core library (outside code).
package fm;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Calls back once, on a background thread, when a started timeout runs out. */
public class TimeoutTimer
{
	private static final ScheduledExecutorService _scheduler = Executors.newScheduledThreadPool(2, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "TimeoutTimer");
			t.setDaemon(true);
			return t;
		}
	});

	// 0 = pending, 1 = fired, 2 = stopped
	private final AtomicInteger _state = new AtomicInteger();

	private final DoubleAction<TimeoutTimer, Object> _callback;

	private final Object _callbackState;

	private ScheduledFuture<?> _future;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public TimeoutTimer(DoubleAction callback, Object state)
	{
		_callback = callback;
		_callbackState = state;
	}

	/** A negative timeout disables the timer. */
	public synchronized void start(int timeout)
	{
		if (timeout >= 0)
		{
			_future = _scheduler.schedule(new Runnable() {
				public void run() {
					if (_state.compareAndSet(0, 1))
					{
						_callback.invoke(TimeoutTimer.this, _callbackState);
					}
				}
			}, timeout, TimeUnit.MILLISECONDS);
		}
	}

	/** True when this stopped the timer before it fired. */
	public synchronized boolean stop()
	{
		if (_future != null)
		{
			_future.cancel(false);
		}
		return _state.compareAndSet(0, 2);
	}
}

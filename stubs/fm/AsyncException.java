// Stand-in for the fm core library (outside code).
package fm;

public class AsyncException
{
	/** Rethrows on another thread so the caller goes on. */
	public static void asyncThrow(final Exception ex, final String source)
	{
		Thread t = new Thread(new Runnable() {
			public void run() {
				throw new RuntimeException(source, ex);
			}
		});
		t.setDaemon(true);
		t.start();
	}
}

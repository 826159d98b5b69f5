// Stand-in for the fm core library (outside code).
package fm;

public class LockedRandomizer
{
	private static final java.util.Random _random = new java.util.Random();

	/** A value in 0..n-1. */
	public static synchronized int next(int n)
	{
		return _random.nextInt(n);
	}
}

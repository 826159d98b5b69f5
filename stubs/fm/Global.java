// Stand-in for the fm core library (outside code).
package fm;

public class Global
{
	public static boolean equals(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}

	/** The value when it is an instance of the class, else null. */
	public static <T> T tryCast(Object value, Class<T> c)
	{
		return c.isInstance(value) ? c.cast(value) : null;
	}
}

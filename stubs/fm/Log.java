// Stand-in for the fm core library (outside code).
package fm;

/** Writes to standard error by level. */
public class Log
{
	private static void write(String level, String message, Exception ex)
	{
		System.err.println(level + " " + message);
		if (ex != null)
		{
			ex.printStackTrace();
		}
	}

	public static boolean getIsDebugEnabled()
	{
		return true;
	}

	public static boolean getIsWarnEnabled()
	{
		return true;
	}

	public static void debug(String message)
	{
		write("DEBUG", message, null);
	}

	public static void debugFormat(String format, String[] args)
	{
		debug(StringExtensions.format(format, (Object[])args));
	}

	public static void info(String message)
	{
		write("INFO", message, null);
	}

	public static void warn(String message)
	{
		write("WARN", message, null);
	}

	public static void warnFormat(String format, String[] args)
	{
		warn(StringExtensions.format(format, (Object[])args));
	}

	public static void error(String message)
	{
		write("ERROR", message, null);
	}

	public static void error(String message, Exception ex)
	{
		write("ERROR", message, ex);
	}
}

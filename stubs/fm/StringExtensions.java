// Stand-in for the fm core library (outside code).
package fm;

public class StringExtensions
{
	/** Replaces {0}, {1}, ... with the arguments. */
	public static String format(String format, Object... args)
	{
		for (int i = 0; i < args.length; i++)
		{
			format = format.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return format;
	}

	public static String concat(Object... parts)
	{
		StringBuilder sb = new StringBuilder();
		for (Object part : parts)
		{
			sb.append(part);
		}
		return sb.toString();
	}

	public static boolean isNullOrEmpty(String s)
	{
		return s == null || s.isEmpty();
	}
}

// Stand-in for the fm core library (outside code).
package fm;

public class IntegerExtensions
{
	public static String toString(int value)
	{
		return Integer.toString(value);
	}
}

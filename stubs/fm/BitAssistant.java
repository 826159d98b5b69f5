// Stand-in for the fm core library (outside code).
package fm;

public class BitAssistant
{
	/** Sets length bytes from index to value. */
	public static void set(byte[] array, int index, int length, byte value)
	{
		java.util.Arrays.fill(array, index, index + length, value);
	}
}

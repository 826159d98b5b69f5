// Stand-in for the fm core library (outside code).
package fm;

public class ArrayExtensions
{
	public static int getLength(Object[] array)
	{
		return array.length;
	}
}

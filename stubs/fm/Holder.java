// Stand-in for the fm core library (outside code).
package fm;

public class Holder<T>
{
	private T _value;

	public Holder(T value)
	{
		_value = value;
	}

	public T getValue()
	{
		return _value;
	}

	public void setValue(T value)
	{
		_value = value;
	}
}

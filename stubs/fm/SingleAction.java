// Stand-in for the fm core library (outside code).
package fm;

public interface SingleAction<T>
{
	void invoke(T p);
}

// Stand-in for the fm core library (outside code).
package fm;

public interface DoubleAction<T1, T2>
{
	void invoke(T1 p1, T2 p2);
}

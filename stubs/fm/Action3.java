// Stand-in for the fm core library (outside code).
package fm;

public interface Action3<T1, T2, T3>
{
	void invoke(T1 p1, T2 p2, T3 p3);
}

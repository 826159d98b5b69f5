// Stand-in for the fm core library (outside code).
package fm;

public interface Function3<T1, T2, T3, R>
{
	R invoke(T1 p1, T2 p2, T3 p3);
}

// Stand-in for the fm core library (outside code).
package fm;

public interface SingleFunction<T, R>
{
	R invoke(T p);
}

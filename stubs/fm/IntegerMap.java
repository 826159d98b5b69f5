// Stand-in for the fm core library (outside code).
package fm;

/** Integer results keyed by peer ID. */
public class IntegerMap extends java.util.HashMap<String, Integer>
{
}

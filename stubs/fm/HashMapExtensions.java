// Stand-in for the fm core library (outside code).
package fm;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public class HashMapExtensions
{
	/** The map itself, for indexer-style puts. */
	public static <K, V> HashMap<K, V> getItem(HashMap<K, V> map)
	{
		return map;
	}

	public static int getCount(HashMap<?, ?> map)
	{
		return map.size();
	}

	public static <K, V> boolean tryGetValue(HashMap<K, V> map, K key, Holder<V> holder)
	{
		holder.setValue(map.get(key));
		return map.containsKey(key);
	}

	/** Whether the key was there to remove. */
	public static <K, V> boolean remove(HashMap<K, V> map, K key)
	{
		boolean found = map.containsKey(key);
		map.remove(key);
		return found;
	}

	public static <K, V> Set<K> getKeys(HashMap<K, V> map)
	{
		return map.keySet();
	}

	public static <K, V> Collection<V> getValues(HashMap<K, V> map)
	{
		return map.values();
	}
}

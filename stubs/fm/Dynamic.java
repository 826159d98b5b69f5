// Stand-in for the fm core library (outside code).
package fm;

import java.util.HashMap;

/** Per-object dynamic values and dynamic properties. */
public class Dynamic
{
	private final HashMap<String, Object> _dynamicValues = new HashMap<String, Object>();

	private HashMap<String, Object> _dynamicProperties = new HashMap<String, Object>();

	public HashMap<String, Object> getDynamicProperties()
	{
		return _dynamicProperties;
	}

	public void setDynamicProperties(HashMap<String, Object> value)
	{
		_dynamicProperties = value;
	}

	public synchronized Object getDynamicValue(String key)
	{
		return _dynamicValues.get(key);
	}

	public synchronized void setDynamicValue(String key, Object value)
	{
		_dynamicValues.put(key, value);
	}

	public synchronized boolean unsetDynamicValue(String key)
	{
		return _dynamicValues.remove(key) != null;
	}
}

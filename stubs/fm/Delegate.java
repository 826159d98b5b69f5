// Stand-in for the fm core library (outside code).
package fm;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/** Multicast handlers: a proxy of the handler interface that invokes each added handler in order. */
public class Delegate
{
	private static class Multicast implements InvocationHandler
	{
		private final List<Object> _handlers;

		Multicast(List<Object> handlers)
		{
			_handlers = handlers;
		}

		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
		{
			if (method.getDeclaringClass() == Object.class)
			{
				return method.getName().equals("equals") ? (Object)(proxy == args[0]) : method.invoke(this, args);
			}
			Object result = null;
			for (Object handler : _handlers)
			{
				try
				{
					result = method.invoke(handler, args);
				}
				catch (InvocationTargetException ex)
				{
					throw ex.getCause();
				}
			}
			return result;
		}
	}

	private static List<Object> handlers(Object d)
	{
		if (Proxy.isProxyClass(d.getClass()) && Proxy.getInvocationHandler(d) instanceof Multicast)
		{
			return ((Multicast)Proxy.getInvocationHandler(d))._handlers;
		}
		return Arrays.asList(d);
	}

	@SuppressWarnings("unchecked")
	private static <T> T make(List<Object> list)
	{
		if (list.size() < 2)
		{
			return list.isEmpty() ? null : (T)list.get(0);
		}
		LinkedHashSet<Class<?>> types = new LinkedHashSet<Class<?>>();
		for (Class<?> c = list.get(0).getClass(); c != null; c = c.getSuperclass())
		{
			types.addAll(Arrays.asList(c.getInterfaces()));
		}
		Class<?>[] array = types.toArray(new Class<?>[0]);
		return (T)Proxy.newProxyInstance(array[0].getClassLoader(), array, new Multicast(list));
	}

	public static <T> T combine(T a, T b)
	{
		if (a == null || b == null)
		{
			return a == null ? b : a;
		}
		List<Object> list = new ArrayList<Object>(handlers(a));
		list.addAll(handlers(b));
		return make(list);
	}

	/** Takes the last of the given handlers out; null when none is left. */
	public static <T> T remove(T a, T b)
	{
		if (a == null || b == null)
		{
			return a;
		}
		List<Object> list = new ArrayList<Object>(handlers(a));
		for (Object handler : handlers(b))
		{
			int i = list.lastIndexOf(handler);
			if (i >= 0)
			{
				list.remove(i);
			}
		}
		return make(list);
	}
}

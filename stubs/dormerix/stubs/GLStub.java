package dormerix.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's OpenGL ES renderer, which Robolectric does not have: a GL11 that takes
 * every call and draws nothing. glGenTextures hands out fresh texture ids and glGetIntegerv answers
 * 2048 for GL_MAX_TEXTURE_SIZE; every other call returns its type's zero.
 */
public class GLStub
{
	public static GL11 create()
	{
		InvocationHandler handler = new InvocationHandler()
		{
			private int m_nLastTextureID = 0;

			public Object invoke(Object proxy, Method method, Object[] args)
			{
				String name = method.getName();
				if (name.equals("glGenTextures") && args[1] instanceof int[])
				{
					int[] ids = (int[]) args[1];
					for (int i = 0; i < (Integer) args[0]; i++)
						ids[(Integer) args[2] + i] = ++m_nLastTextureID;
				}
				else if (name.equals("glGetIntegerv") && args[1] instanceof int[] && (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE)
				{
					((int[]) args[1])[(Integer) args[2]] = 2048;
				}

				Class<?> type = method.getReturnType();
				if (type == boolean.class)
					return false;
				if (type == int.class)
					return 0;
				if (type == float.class)
					return 0f;
				// glGetString gives null here, while a real GL11 returns its vendor or version
				// text.
				return null;
			}
		};
		return (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, handler);
	}
}

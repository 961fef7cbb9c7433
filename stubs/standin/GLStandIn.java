/*
 * Stand-in for the GPU behind GL10, a device that is not rebuilt: under Robolectric the GL thread
 * never gets a surface, so the start and the tests play its part and hand GameRenderer this proxy.
 * It hands out texture names from glGenTextures and ignores every other call.
 */
package standin;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn
{
    public static GL10 create()
    {
        int[] lastTextureName = { 0 };
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
            (proxy, method, args) -> {
                if(method.getName().equals("glGenTextures"))
                {
                    int[] textures = (int[]) args[1];
                    for(int i = 0; i < (Integer) args[0]; i++)
                    {
                        // Names count up from 1 per proxy and are never reused, unlike a GL driver
                        // after glDeleteTextures.
                        textures[(Integer) args[2] + i] = ++lastTextureName[0];
                    }
                }
                return null;
            });
    }
}

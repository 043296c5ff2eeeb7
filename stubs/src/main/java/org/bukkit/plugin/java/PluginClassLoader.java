// Stand-in of the Bukkit server API (no registry serves it): a plug-in's class loader; the server's classes come
// from the parent, the plug-in's own resources (plugin.yml, config.yml ...) from its own jar or folder first.
// A class that neither the parent nor its own jar has comes from the other plug-ins' loaders, as on a server.
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

final class PluginClassLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    private final List<PluginClassLoader> loaders;

    PluginClassLoader(URL base, ClassLoader parent, List<PluginClassLoader> loaders) {
        super(new URL[] {base}, parent);
        this.loaders = loaders;
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        try {
            return super.loadClass(name, resolve);
        } catch (ClassNotFoundException ex) {
            for (PluginClassLoader other : loaders) {
                if (other != this) {
                    try {
                        return other.loadOwnClass(name);
                    } catch (ClassNotFoundException notThere) {
                        // the next plug-in's
                    }
                }
            }
            throw ex;
        }
    }

    /** The class from the parent or this plug-in's own jar, without asking the other plug-ins. */
    private Class<?> loadOwnClass(String name) throws ClassNotFoundException {
        return super.loadClass(name, false);
    }
}

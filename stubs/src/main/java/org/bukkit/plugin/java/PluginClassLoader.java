// Stand-in of the Bukkit server API (no registry serves it): a plug-in's class loader; the server's classes come
// from the parent, the plug-in's own resources (plugin.yml, config.yml ...) from its own jar or folder first.
package org.bukkit.plugin.java;

import java.net.URL;
import java.net.URLClassLoader;

final class PluginClassLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    PluginClassLoader(URL base, ClassLoader parent) {
        super(new URL[] {base}, parent);
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }
}

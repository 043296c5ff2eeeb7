// Stand-in of the Bukkit server API (no registry serves it): the contents of a plug-in's plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

public final class PluginDescriptionFile {
    private String name;
    private String main;
    private String version;
    private String description;
    private String apiVersion;
    /**
     * These lists and the commands map are mutable here, while Bukkit's description returns
     * immutable collections.
     */
    private List<String> authors = new ArrayList<String>();
    private List<String> depend = new ArrayList<String>();
    private List<String> softDepend = new ArrayList<String>();
    private Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();
    private List<Permission> permissions = new ArrayList<Permission>();

    public PluginDescriptionFile(final InputStream stream) throws InvalidDescriptionException {
        loadMap(asMap(new Yaml(new SafeConstructor(new LoaderOptions())).load(stream)));
    }

    public PluginDescriptionFile(final Reader reader) throws InvalidDescriptionException {
        loadMap(asMap(new Yaml(new SafeConstructor(new LoaderOptions())).load(reader)));
    }

    public PluginDescriptionFile(final String pluginName, final String pluginVersion, final String mainClass) {
        name = pluginName.replace(' ', '_');
        version = pluginVersion;
        main = mainClass;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getAuthors() {
        return authors;
    }

    public List<String> getDepend() {
        return depend;
    }

    public List<String> getSoftDepend() {
        return softDepend;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }

    public List<Permission> getPermissions() {
        return permissions;
    }

    public String getAPIVersion() {
        return apiVersion;
    }

    public String getFullName() {
        return name + " v" + version;
    }

    private Map<?, ?> asMap(Object object) throws InvalidDescriptionException {
        if (object instanceof Map) {
            return (Map<?, ?>) object;
        }
        throw new InvalidDescriptionException(object + " is not properly structured.");
    }

    @SuppressWarnings("unchecked")
    private void loadMap(Map<?, ?> map) throws InvalidDescriptionException {
        try {
            name = map.get("name").toString();
            if (!name.matches("^[A-Za-z0-9 _.-]+$")) {
                throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.");
            }
            name = name.replace(' ', '_');
        } catch (NullPointerException ex) {
            throw new InvalidDescriptionException(ex, "name is not defined");
        }
        try {
            version = map.get("version").toString();
        } catch (NullPointerException ex) {
            throw new InvalidDescriptionException(ex, "version is not defined");
        }
        try {
            main = map.get("main").toString();
            if (main.startsWith("org.bukkit.")) {
                throw new InvalidDescriptionException("main may not be within the org.bukkit namespace");
            }
        } catch (NullPointerException ex) {
            throw new InvalidDescriptionException(ex, "main is not defined");
        }
        if (map.get("description") != null) {
            description = map.get("description").toString();
        }
        if (map.get("api-version") != null) {
            apiVersion = map.get("api-version").toString();
        }
        // If author is set, authors is ignored here, and a lone string counts as one entry; Bukkit
        // keeps author first and then every authors entry, and reports a non-list authors as
        // InvalidDescriptionException.
        authors = stringList(map.get("author"), stringList(map.get("authors"), new ArrayList<String>()));
        depend = stringList(map.get("depend"), new ArrayList<String>());
        softDepend = stringList(map.get("softdepend"), new ArrayList<String>());
        if (map.get("commands") != null) {
            Map<String, Map<String, Object>> commandsMap = new LinkedHashMap<String, Map<String, Object>>();
            // A commands or permissions value that is not a map throws ClassCastException here,
            // whereas Bukkit reports it as InvalidDescriptionException.
            for (Map.Entry<?, ?> command : ((Map<?, ?>) map.get("commands")).entrySet()) {
                Map<String, Object> commandMap = new LinkedHashMap<String, Object>();
                if (command.getValue() != null) {
                    for (Map.Entry<?, ?> commandEntry : ((Map<?, ?>) command.getValue()).entrySet()) {
                        commandMap.put(commandEntry.getKey().toString(), commandEntry.getValue());
                    }
                }
                commandsMap.put(command.getKey().toString(), commandMap);
            }
            commands = commandsMap;
        }
        if (map.get("permissions") != null) {
            // Each permission keeps only its description and default here; Bukkit also reads its
            // children and the top-level default-permission key.
            for (Map.Entry<?, ?> perm : ((Map<?, ?>) map.get("permissions")).entrySet()) {
                PermissionDefault def = null;
                String desc = null;
                if (perm.getValue() instanceof Map) {
                    Map<?, ?> values = (Map<?, ?>) perm.getValue();
                    if (values.get("default") != null) {
                        def = PermissionDefault.getByName(values.get("default").toString());
                    }
                    if (values.get("description") != null) {
                        desc = values.get("description").toString();
                    }
                }
                permissions.add(new Permission(perm.getKey().toString(), desc, def));
            }
        }
    }

    private static List<String> stringList(Object value, List<String> fallback) {
        if (value == null) {
            return fallback;
        }
        List<String> list = new ArrayList<String>();
        if (value instanceof Iterable) {
            for (Object o : (Iterable<?>) value) {
                list.add(o.toString());
            }
        } else {
            list.add(value.toString());
        }
        return list;
    }
}

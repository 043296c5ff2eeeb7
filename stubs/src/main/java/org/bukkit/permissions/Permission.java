// Stand-in of the Bukkit server API (no registry serves it): a named permission with its default.
package org.bukkit.permissions;

public class Permission {
    public static final PermissionDefault DEFAULT_PERMISSION = PermissionDefault.OP;

    private final String name;
    private String description;
    private PermissionDefault defaultValue = DEFAULT_PERMISSION;

    public Permission(String name) {
        this(name, null, null);
    }

    public Permission(String name, String description, PermissionDefault defaultValue) {
        this.name = name;
        this.description = (description == null) ? "" : description;
        if (defaultValue != null) {
            this.defaultValue = defaultValue;
        }
    }

    public String getName() {
        return name;
    }

    public PermissionDefault getDefault() {
        return defaultValue;
    }

    /**
     * Unlike Bukkit, changing the default here recalculates no permissible that already uses this
     * permission.
     */
    public void setDefault(PermissionDefault value) {
        this.defaultValue = value;
    }

    public String getDescription() {
        return description;
    }
}

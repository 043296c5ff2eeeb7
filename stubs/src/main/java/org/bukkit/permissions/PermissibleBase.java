// Stand-in of the Bukkit server API (no registry serves it): permission checks by the attachments, then the registered defaults and op status.
package org.bukkit.permissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PermissibleBase implements Permissible {
    private final ServerOperator opable;
    private final List<PermissionAttachment> attachments = new ArrayList<PermissionAttachment>();

    public PermissibleBase(ServerOperator opable) {
        this.opable = opable;
    }

    @Override
    public boolean isOp() {
        return opable != null && opable.isOp();
    }

    @Override
    public void setOp(boolean value) {
        if (opable == null) {
            throw new UnsupportedOperationException("Cannot change op value as no ServerOperator is set");
        }
        opable.setOp(value);
    }

    @Override
    public boolean hasPermission(String inName) {
        // Child permissions are never expanded here, and a null name throws NullPointerException,
        // unlike Bukkit, which also grants a set permission's children and rejects a null name
        // with IllegalArgumentException.
        String name = inName.toLowerCase(Locale.ENGLISH);
        Boolean set = null;
        for (PermissionAttachment attachment : attachments) {
            if (attachment.getPermissions().containsKey(name)) {
                set = attachment.getPermissions().get(name);
            }
        }
        if (set != null) {
            return set;
        }
        Permission perm = Bukkit.getServer().getPluginManager().getPermission(name);
        if (perm != null) {
            return perm.getDefault().getValue(isOp());
        }
        return Permission.DEFAULT_PERMISSION.getValue(isOp());
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        PermissionAttachment result = new PermissionAttachment(plugin, this);
        result.setPermission(name, value);
        attachments.add(result);
        return result;
    }
}

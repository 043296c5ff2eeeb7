// Stand-in of the Bukkit server API (no registry serves it): permission checks by the registered defaults and op status.
package org.bukkit.permissions;

import java.util.Locale;
import org.bukkit.Bukkit;

public class PermissibleBase implements Permissible {
    private final ServerOperator opable;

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
        String name = inName.toLowerCase(Locale.ENGLISH);
        Permission perm = Bukkit.getServer().getPluginManager().getPermission(name);
        if (perm != null) {
            return perm.getDefault().getValue(isOp());
        }
        return Permission.DEFAULT_PERMISSION.getValue(isOp());
    }
}

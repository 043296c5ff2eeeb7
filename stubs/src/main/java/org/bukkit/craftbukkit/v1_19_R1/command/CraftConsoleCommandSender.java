// Stand-in of CraftBukkit (no registry serves it): the console; prints what it is told and keeps it.
package org.bukkit.craftbukkit.v1_19_R1.command;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class CraftConsoleCommandSender implements ConsoleCommandSender {
    private final PermissibleBase perm = new PermissibleBase(this);
    private final List<String> receivedMessages = new ArrayList<String>();

    @Override
    public void sendMessage(String message) {
        // Each message also piles up here for getReceivedMessages, a list that CraftBukkit does
        // not keep.
        receivedMessages.add(message);
        System.out.println("[CONSOLE] " + message);
    }

    /** Every message the console was sent, in order. */
    public List<String> getReceivedMessages() {
        return receivedMessages;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public void setOp(boolean value) {
        throw new UnsupportedOperationException("Cannot change operator status of server console");
    }

    @Override
    public boolean hasPermission(String name) {
        return perm.hasPermission(name);
    }

    @Override
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) {
        return perm.addAttachment(plugin, name, value);
    }
}

// Stand-in of CraftBukkit (no registry serves it): a player known to the server who is not online.
package org.bukkit.craftbukkit.v1_19_R1;

import java.util.UUID;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class CraftOfflinePlayer implements OfflinePlayer {
    private final CraftServer server;
    private final UUID id;
    private final String name;

    protected CraftOfflinePlayer(CraftServer server, UUID id, String name) {
        this.server = server;
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    @Override
    public String getName() {
        Player player = getPlayer();
        if (player != null) {
            return player.getName();
        }
        return name != null ? name : server.getKnownName(id);
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public Player getPlayer() {
        return server.getPlayer(id);
    }

    @Override
    public boolean isOp() {
        Player player = getPlayer();
        if (player != null) {
            return player.isOp();
        }
        return server.isOperator(id);
    }

    @Override
    public void setOp(boolean value) {
        Player player = getPlayer();
        if (player != null) {
            player.setOp(value);
        }
        server.setOperator(id, value);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OfflinePlayer)) {
            return false;
        }
        return id.equals(((OfflinePlayer) obj).getUniqueId());
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[UUID=" + id + "]";
    }
}

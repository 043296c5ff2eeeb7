// Stand-in of CraftBukkit (no registry serves it): a raid member.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;

public abstract class CraftRaider extends CraftMonster implements org.bukkit.entity.Raider {
    protected CraftRaider(CraftWorld world, Location location, EntityType type, UUID uuid) {
        super(world, location, type, uuid);
    }

    /**
     * Both flags live in fields here; CraftBukkit keeps them on the server entity.
     */
    private boolean patrolLeader;
    private boolean canJoinRaid = true;

    @Override public boolean isPatrolLeader() { return patrolLeader; }
    @Override public void setPatrolLeader(boolean leader) { patrolLeader = leader; }
    @Override public boolean isCanJoinRaid() { return canJoinRaid; }
    @Override public void setCanJoinRaid(boolean join) { canJoinRaid = join; }
    @Override protected int getDefaultExp() { return 5; }
}

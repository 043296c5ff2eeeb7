// Stand-in of server internals (no registry serves it): the server-side entity behind a Bukkit entity.
package net.minecraft.world.entity;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;

public class Entity {
    private CraftEntity bukkitEntity;

    public CraftEntity getBukkitEntity() {
        return bukkitEntity;
    }

    public void setBukkitEntity(CraftEntity bukkitEntity) {
        this.bukkitEntity = bukkitEntity;
    }
}

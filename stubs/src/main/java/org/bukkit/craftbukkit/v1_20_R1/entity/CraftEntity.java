// Stand-in of CraftBukkit (no registry serves it): the 1.20 R1 entity base, present so the 1.20 hook compiles.
// The running stand-in is 1.19 R1, so no entity is ever of this class.
package org.bukkit.craftbukkit.v1_20_R1.entity;

import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    public abstract net.minecraft.world.entity.Entity getHandle();
}

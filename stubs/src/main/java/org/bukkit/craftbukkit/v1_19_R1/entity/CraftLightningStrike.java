// Stand-in of CraftBukkit (no registry serves it): a lightning bolt (gone after a few ticks).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LightningStrike;

public class CraftLightningStrike extends CraftEntity implements LightningStrike {
    private final boolean effect;

    public CraftLightningStrike(CraftWorld world, Location location, boolean effect) {
        super(world, location, EntityType.LIGHTNING, null, new net.minecraft.world.entity.Entity());
        this.effect = effect;
    }

    @Override public boolean isEffect() { return effect; }

    @Override
    public void tick() {
        super.tick();
        if (getTicksLived() >= 2) remove();
    }
}

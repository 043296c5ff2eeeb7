// Stand-in of CraftBukkit (no registry serves it): a firework rocket; it bursts (is removed) after its flight time.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftItemFactory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class CraftFirework extends CraftProjectile implements Firework {
    private FireworkMeta meta = (FireworkMeta) CraftItemFactory.instance().getItemMeta(Material.FIREWORK_ROCKET);

    public CraftFirework(CraftWorld world, Location location) {
        super(world, location, EntityType.FIREWORK, null);
    }

    @Override public FireworkMeta getFireworkMeta() { return (FireworkMeta) meta.clone(); }
    @Override public void setFireworkMeta(FireworkMeta meta) { this.meta = (FireworkMeta) meta.clone(); }

    @Override
    public void tick() {
        super.tick();
        // Bursts after exactly 10 × (1 + power) ticks; the game adds up to 11 random ticks.
        if (getTicksLived() >= 10 * (1 + meta.getPower())) remove();
    }
}

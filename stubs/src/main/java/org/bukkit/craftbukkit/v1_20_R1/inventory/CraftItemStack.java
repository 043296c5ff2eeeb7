// Stand-in of CraftBukkit (no registry serves it): the 1.20 CraftItemStack, converting like the 1.19 one.
package org.bukkit.craftbukkit.v1_20_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack extends ItemStack {
    private CraftItemStack() {
    }

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original) {
        return org.bukkit.craftbukkit.v1_19_R1.inventory.CraftItemStack.asNMSCopy(original);
    }
}

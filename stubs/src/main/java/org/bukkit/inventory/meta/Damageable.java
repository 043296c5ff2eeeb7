// Stand-in of the Bukkit server API (no registry serves it): an item meta with damage (every item meta is one).
package org.bukkit.inventory.meta;

public interface Damageable extends ItemMeta {
    boolean hasDamage();

    int getDamage();

    void setDamage(int damage);

    @Override
    Damageable clone();
}

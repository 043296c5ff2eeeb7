// Stand-in of the Bukkit server API (no registry serves it): org.bukkit.potion.PotionData, the base potion of a potion item.
package org.bukkit.potion;

public final class PotionData {
    private final PotionType type;
    private final boolean extended;
    private final boolean upgraded;

    public PotionData(PotionType type, boolean extended, boolean upgraded) {
        if (type == null) {
            throw new IllegalArgumentException("Potion Type must not be null");
        }
        if (upgraded && !type.isUpgradeable()) {
            throw new IllegalArgumentException("Potion Type is not upgradable");
        }
        if (extended && !type.isExtendable()) {
            throw new IllegalArgumentException("Potion Type is not extendable");
        }
        if (upgraded && extended) {
            throw new IllegalArgumentException("Potion cannot be both extended and upgraded");
        }
        this.type = type;
        this.extended = extended;
        this.upgraded = upgraded;
    }

    public PotionData(PotionType type) {
        this(type, false, false);
    }

    public PotionType getType() {
        return type;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    public boolean isExtended() {
        return extended;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 23 * hash + (this.type != null ? this.type.name().hashCode() : 0);
        hash = 23 * hash + (this.extended ? 1 : 0);
        hash = 23 * hash + (this.upgraded ? 1 : 0);
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PotionData other = (PotionData) obj;
        return (this.upgraded == other.upgraded) && (this.extended == other.extended) && (this.type == other.type);
    }
}

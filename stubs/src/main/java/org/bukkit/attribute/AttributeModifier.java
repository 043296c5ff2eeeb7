// Stand-in of the Bukkit server API (no registry serves it): a modifier of an attribute value.
package org.bukkit.attribute;

import java.util.Objects;
import java.util.UUID;
import org.bukkit.inventory.EquipmentSlot;

public class AttributeModifier {
    private final UUID uuid;
    private final String name;
    private final double amount;
    private final Operation operation;
    private final EquipmentSlot slot;

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public AttributeModifier(UUID uuid, String name, double amount, Operation operation) {
        this(uuid, name, amount, operation, null);
    }

    public AttributeModifier(UUID uuid, String name, double amount, Operation operation, EquipmentSlot slot) {
        if (uuid == null) throw new IllegalArgumentException("UUID cannot be null");
        if (name == null) throw new IllegalArgumentException("Name cannot be null");
        if (operation == null) throw new IllegalArgumentException("Operation cannot be null");
        this.uuid = uuid;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
        this.slot = slot;
    }

    public UUID getUniqueId() { return uuid; }
    public String getName() { return name; }
    public double getAmount() { return amount; }
    public Operation getOperation() { return operation; }
    public EquipmentSlot getSlot() { return slot; }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AttributeModifier)) return false;
        AttributeModifier mod = (AttributeModifier) other;
        boolean slots = (this.getSlot() != null) ? (this.getSlot() == mod.getSlot()) : mod.getSlot() == null;
        return this.getUniqueId().equals(mod.getUniqueId()) && this.getName().equals(mod.getName()) && this.getAmount() == mod.getAmount() && this.getOperation() == mod.getOperation() && slots;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 17 * hash + Objects.hashCode(this.uuid);
        hash = 17 * hash + Objects.hashCode(this.name);
        hash = 17 * hash + (int) (Double.doubleToLongBits(this.amount) ^ (Double.doubleToLongBits(this.amount) >>> 32));
        hash = 17 * hash + Objects.hashCode(this.operation);
        hash = 17 * hash + Objects.hashCode(this.slot);
        return hash;
    }

    @Override
    public String toString() {
        return "AttributeModifier{uuid=" + this.uuid + ", name=" + this.name + ", operation=" + this.getOperation().name() + ", amount=" + this.amount + ", slot=" + (this.slot != null ? this.slot.name() : "") + "}";
    }

    public enum Operation {
        ADD_NUMBER,
        ADD_SCALAR,
        MULTIPLY_SCALAR_1;
    }
}

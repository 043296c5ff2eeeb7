// Stand-in of CraftBukkit (no registry serves it): a human entity: name, inventory, open window (InventoryOpenEvent /
// InventoryCloseEvent), cursor, game mode, food.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import java.util.UUID;
import net.minecraft.world.entity.EntityLiving;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftInventoryCrafting;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.v1_19_R1.inventory.CraftPlayerInventory;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.PlayerInventory;

public abstract class CraftHumanEntity extends CraftLivingEntity implements HumanEntity {
    private final String name;
    private final CraftPlayerInventory inventory;
    private Inventory enderChest;
    private InventoryView craftingView;
    private InventoryView openView;
    private ItemStack cursor;
    private GameMode mode = GameMode.SURVIVAL;
    private int foodLevel = 20;
    private float saturation = 5.0f;
    private float exhaustion;

    protected CraftHumanEntity(CraftWorld world, Location location, String name, UUID uuid) {
        super(world, location, EntityType.PLAYER, uuid, new EntityLiving());
        this.name = name;
        defineAttribute(Attribute.GENERIC_MOVEMENT_SPEED, 0.1);
        defineAttribute(Attribute.GENERIC_ATTACK_DAMAGE, 1);
        defineAttribute(Attribute.GENERIC_ATTACK_SPEED, 4);
        defineAttribute(Attribute.GENERIC_LUCK, 0);
        this.inventory = new CraftPlayerInventory(this);
    }

    @Override public String getName() { return name; }
    @Override public PlayerInventory getInventory() { return inventory; }

    @Override
    public Inventory getEnderChest() {
        if (enderChest == null) enderChest = new CraftInventory(this, 27, "Ender Chest", InventoryType.ENDER_CHEST);
        return enderChest;
    }

    private InventoryView getCraftingView() {
        if (craftingView == null) {
            craftingView = new CraftInventoryView(this, new CraftInventoryCrafting(this, false), "Crafting");
        }
        return craftingView;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView != null ? openView : getCraftingView();
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        if (inventory == null) throw new IllegalArgumentException("inventory");
        String title = inventory instanceof CraftInventory ? ((CraftInventory) inventory).getTitle() : inventory.getType().getDefaultTitle();
        if (openView != null) closeInventory();
        InventoryView view = new CraftInventoryView(this, inventory, title);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        openView = view;
        return view;
    }

    @Override
    public void openInventory(InventoryView inventory) {
        if (inventory == null) throw new IllegalArgumentException("inventory");
        if (openView != null) closeInventory();
        InventoryOpenEvent event = new InventoryOpenEvent(inventory);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        openView = inventory;
    }

    /** Fires InventoryCloseEvent for the current window (the player's own when none is open), as the server does. */
    @Override
    public void closeInventory() {
        InventoryView view = getOpenInventory();
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
        openView = null;
        if (view.getTopInventory() instanceof MerchantInventory) {
            for (int i = 0; i < 2; i++) {
                ItemStack paid = view.getTopInventory().getItem(i);
                view.getTopInventory().setItem(i, null);
                if (paid != null) for (ItemStack left : inventory.addItem(paid).values()) world.dropItemNaturally(getLocation(), left);
            }
        }
        if (cursor != null && cursor.getType() != Material.AIR) {
            ItemStack back = cursor;
            cursor = null;
            for (ItemStack left : inventory.addItem(back).values()) world.dropItemNaturally(getLocation(), left);
        }
    }

    @Override public ItemStack getItemOnCursor() { return cursor == null ? new ItemStack(Material.AIR) : cursor.clone(); }
    @Override public void setItemOnCursor(ItemStack item) { cursor = item == null ? null : item.clone(); }
    @Override public GameMode getGameMode() { return mode; }

    @Override
    public void setGameMode(GameMode mode) {
        if (mode == null) throw new IllegalArgumentException("Mode cannot be null");
        this.mode = mode;
    }

    /**
     * Always false in this stub; on the server a player raising a shield is blocking.
     */
    @Override public boolean isBlocking() { return false; }
    /**
     * Fixed at 7, the level-0 cost; the server computes it from the current level (7 + 2 × level
     * below level 15, more above).
     */
    @Override public int getExpToLevel() { return 7; }
    @Override public float getExhaustion() { return exhaustion; }
    @Override public void setExhaustion(float value) { exhaustion = value; }
    @Override public float getSaturation() { return saturation; }
    @Override public void setSaturation(float value) { saturation = Math.min(value, foodLevel); }
    @Override public int getFoodLevel() { return foodLevel; }
    @Override public void setFoodLevel(int value) { foodLevel = value; }

    @Override
    protected boolean isImmune(DamageCause cause) {
        if (cause != DamageCause.VOID && (mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR)) return true;
        return super.isImmune(cause);
    }

    /**
     * Fixed standing height and eye height; the game lowers both while sneaking, swimming or
     * gliding.
     */
    @Override public double getHeight() { return 1.8; }
    @Override public double getEyeHeight() { return 1.62; }

    @Override
    public String getDefaultName() {
        return name;
    }
}

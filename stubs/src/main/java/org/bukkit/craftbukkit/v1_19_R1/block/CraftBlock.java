// Stand-in of CraftBukkit (no registry serves it): a block of the stand-in world (a view on world + coordinates,
// equal by both). Type and data live in the world; chests and furnaces have states with a kept inventory; light comes
// from light-emitting blocks; drops follow the vanilla loot of common blocks.
package org.bukkit.craftbukkit.v1_19_R1.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.v1_19_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R1.block.data.CraftBlockData;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * Works on the world's storage at fixed coordinates, so each call reads or writes the world's
 * current block; states, drops, light and physics are simpler than in CraftBukkit, as noted below.
 */
public class CraftBlock implements Block {
    private static final Random RANDOM = new Random();
    private final CraftWorld world;
    private final int x;
    private final int y;
    private final int z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block light a material gives off (0 for most). */
    public static int getEmittedLight(Material m) {
        // Light is fixed per material, whatever the block's state: in the game an unlit campfire
        // or redstone torch and an uncharged respawn anchor give none, while lit furnaces,
        // redstone lamps or candles give light but get 0 here.
        switch (m.name()) {
            case "TORCH": case "WALL_TORCH": case "END_ROD": return 14;
            case "LANTERN": case "GLOWSTONE": case "SEA_LANTERN": case "JACK_O_LANTERN": case "CAMPFIRE": case "FIRE":
            case "LAVA": case "SHROOMLIGHT": case "BEACON": case "CONDUIT": case "END_GATEWAY": case "END_PORTAL":
            case "RESPAWN_ANCHOR": case "OCHRE_FROGLIGHT": case "VERDANT_FROGLIGHT": case "PEARLESCENT_FROGLIGHT": case "LAVA_CAULDRON":
                return 15;
            case "SOUL_TORCH": case "SOUL_WALL_TORCH": case "SOUL_LANTERN": case "SOUL_CAMPFIRE": case "SOUL_FIRE": return 10;
            case "NETHER_PORTAL": return 11;
            case "CRYING_OBSIDIAN": return 10;
            case "REDSTONE_TORCH": case "REDSTONE_WALL_TORCH": case "ENCHANTING_TABLE": case "ENDER_CHEST": case "GLOW_LICHEN": return 7;
            case "MAGMA_BLOCK": return 3;
            case "BREWING_STAND": case "BROWN_MUSHROOM": case "DRAGON_EGG": case "END_PORTAL_FRAME": case "SCULK_SENSOR": return 1;
            default: return 0;
        }
    }

    @Override public World getWorld() { return world; }
    @Override public int getX() { return x; }
    @Override public int getY() { return y; }
    @Override public int getZ() { return z; }
    @Override public Location getLocation() { return new Location(world, x, y, z); }

    @Override
    public Location getLocation(Location loc) {
        if (loc != null) {
            loc.setWorld(world);
            loc.setX(x);
            loc.setY(y);
            loc.setZ(z);
            loc.setYaw(0);
            loc.setPitch(0);
        }
        return loc;
    }

    @Override public Chunk getChunk() { return world.getChunkAt(this); }
    @Override public Block getRelative(int modX, int modY, int modZ) { return world.getBlockAt(x + modX, y + modY, z + modZ); }
    @Override public Block getRelative(BlockFace face) { return getRelative(face, 1); }
    @Override public Block getRelative(BlockFace face, int distance) { return getRelative(face.getModX() * distance, face.getModY() * distance, face.getModZ() * distance); }

    @Override
    public BlockFace getFace(Block block) {
        for (BlockFace face : BlockFace.values()) {
            if (x + face.getModX() == block.getX() && y + face.getModY() == block.getY() && z + face.getModZ() == block.getZ()) return face;
        }
        return null;
    }

    @Override public Material getType() { return world.getType(x, y, z); }
    @Override public BlockData getBlockData() { return world.getData(x, y, z).clone(); }
    @Override public void setType(Material type) { setType(type, true); }
    @Override public void setType(Material type, boolean applyPhysics) { setBlockData(CraftBlockData.newData(type), applyPhysics); }
    @Override public void setBlockData(BlockData data) { setBlockData(data, true); }

    @Override
    public void setBlockData(BlockData data, boolean applyPhysics) {
        if (data == null) throw new IllegalArgumentException("BlockData cannot be null");
        // applyPhysics is ignored here, whereas in CraftBukkit true also updates the neighbouring
        // blocks.
        world.setData(x, y, z, ((CraftBlockData) data).clone());
    }

    /**
     * Sky light is not lowered for the time of day here, unlike the server's reading.
     */
    @Override public byte getLightLevel() { return (byte) Math.max(getLightFromSky(), getLightFromBlocks()); }
    @Override public byte getLightFromSky() { return (byte) world.getSkyLight(x, y, z); }
    @Override public byte getLightFromBlocks() { return (byte) world.getBlockLight(x, y, z); }

    @Override
    public BlockState getState() {
        Material type = getType();
        // Only chests and furnace kinds get their own state; CraftBukkit also gives hoppers,
        // barrels, signs and other block entities states of their own.
        switch (type.name()) {
            case "CHEST": case "TRAPPED_CHEST": return new CraftChest(this);
            case "FURNACE": case "BLAST_FURNACE": case "SMOKER": return new CraftFurnace(this);
            default: return new CraftBlockState(this);
        }
    }

    @Override public boolean isEmpty() { return getType().isAir(); }
    @Override public boolean isLiquid() { Material t = getType(); return t == Material.WATER || t == Material.LAVA; }
    /**
     * Decided by Material.isSolid, whereas the server checks whether the block's collision shape
     * is empty.
     */
    @Override public boolean isPassable() { return !getType().isSolid(); }

    @Override
    public boolean breakNaturally() {
        return breakNaturally(null);
    }

    @Override
    public boolean breakNaturally(ItemStack tool) {
        if (getType().isAir()) return false;
        List<ItemStack> drops = new ArrayList<>(getDrops(tool));
        BlockState state = getState();
        if (state instanceof InventoryHolder) {
            for (ItemStack item : ((InventoryHolder) state).getInventory().getContents()) {
                if (item != null && item.getType() != Material.AIR) drops.add(item);
            }
        }
        setType(Material.AIR);
        for (ItemStack drop : drops) world.dropItemNaturally(getLocation(), drop);
        return true;
    }

    @Override
    public Collection<ItemStack> getDrops() {
        return getDrops(null);
    }

    /** Vanilla drops of the block (as with the right tool when no tool is given). */
    @Override
    public Collection<ItemStack> getDrops(ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>();
        Material type = getType();
        String n = type.name();
        // Any pickaxe counts; the game also checks its tier, so a wooden pickaxe gets diamonds
        // from diamond ore here but nothing in the game. Silk Touch and Fortune play no part.
        if (tool != null && needsPickaxe(n) && !tool.getType().name().endsWith("_PICKAXE")) return drops;
        String drop = n;
        int min = 1, max = 1;
        if (n.endsWith("_ORE")) {
            String ore = n.startsWith("DEEPSLATE_") ? n.substring("DEEPSLATE_".length()) : n;
            switch (ore) {
                case "COAL_ORE": drop = "COAL"; break;
                case "IRON_ORE": drop = "RAW_IRON"; break;
                case "GOLD_ORE": drop = "RAW_GOLD"; break;
                case "COPPER_ORE": drop = "RAW_COPPER"; min = 2; max = 5; break;
                case "DIAMOND_ORE": drop = "DIAMOND"; break;
                case "EMERALD_ORE": drop = "EMERALD"; break;
                case "LAPIS_ORE": drop = "LAPIS_LAZULI"; min = 4; max = 9; break;
                case "REDSTONE_ORE": drop = "REDSTONE"; min = 4; max = 5; break;
                case "NETHER_QUARTZ_ORE": drop = "QUARTZ"; break;
                case "NETHER_GOLD_ORE": drop = "GOLD_NUGGET"; min = 2; max = 6; break;
                default: break;
            }
        } else if (n.endsWith("LEAVES") || n.endsWith("GLASS") || n.endsWith("GLASS_PANE")
                || n.equals("GRASS") || n.equals("TALL_GRASS") || n.equals("FERN") || n.equals("LARGE_FERN") || n.equals("DEAD_BUSH")
                || n.equals("ICE") || n.equals("SNOW") || n.equals("FIRE") || n.equals("SOUL_FIRE") || n.equals("BEDROCK")
                || n.equals("BARRIER") || n.equals("WATER") || n.equals("LAVA") || n.equals("PISTON_HEAD") || n.equals("MOVING_PISTON")
                || n.equals("CAKE") || n.equals("COBWEB") || n.equals("SPAWNER") || n.equals("BUDDING_AMETHYST") || n.equals("NETHER_PORTAL")
                || type.isAir()) {
            // Leaves, grass and ferns never drop anything here, while in the game they can drop
            // saplings, sticks or seeds.
            return drops;
        } else {
            switch (n) {
                case "STONE": drop = "COBBLESTONE"; break;
                case "DEEPSLATE": drop = "COBBLED_DEEPSLATE"; break;
                case "GRASS_BLOCK": case "DIRT_PATH": case "FARMLAND": case "MYCELIUM": case "PODZOL": drop = "DIRT"; break;
                case "BOOKSHELF": drop = "BOOK"; min = 3; max = 3; break;
                case "CLAY": drop = "CLAY_BALL"; min = 4; max = 4; break;
                case "GLOWSTONE": drop = "GLOWSTONE_DUST"; min = 2; max = 4; break;
                case "MELON": drop = "MELON_SLICE"; min = 3; max = 7; break;
                case "SNOW_BLOCK": drop = "SNOWBALL"; min = 4; max = 4; break;
                case "WALL_TORCH": drop = "TORCH"; break;
                case "SOUL_WALL_TORCH": drop = "SOUL_TORCH"; break;
                case "REDSTONE_WALL_TORCH": drop = "REDSTONE_TORCH"; break;
                case "REDSTONE_WIRE": drop = "REDSTONE"; break;
                // Wheat and beetroots drop one seed whatever their growth, whereas grown ones in
                // the game also give their harvest.
                case "WHEAT": drop = "WHEAT_SEEDS"; break;
                case "CARROTS": drop = "CARROT"; break;
                case "POTATOES": drop = "POTATO"; break;
                case "BEETROOTS": drop = "BEETROOT_SEEDS"; break;
                case "SWEET_BERRY_BUSH": drop = "SWEET_BERRIES"; break;
                case "CAMPFIRE": drop = "CHARCOAL"; min = 2; max = 2; break;
                case "SOUL_CAMPFIRE": drop = "SOUL_SOIL"; break;
                case "INFESTED_STONE": return drops;
                default:
                    if (n.startsWith("POTTED_")) drop = n.substring("POTTED_".length());
                    break;
            }
        }
        Material m = Material.getMaterial(drop);
        if (m == null || !m.isItem()) {
            if (n.startsWith("POTTED_") && Material.getMaterial("FLOWER_POT") != null) drops.add(new ItemStack(Material.getMaterial("FLOWER_POT")));
            return drops;
        }
        int amount = min + (max > min ? RANDOM.nextInt(max - min + 1) : 0);
        drops.add(new ItemStack(m, amount));
        if (n.startsWith("POTTED_") && Material.getMaterial("FLOWER_POT") != null) drops.add(new ItemStack(Material.getMaterial("FLOWER_POT")));
        return drops;
    }

    private static boolean needsPickaxe(String n) {
        if (n.contains("ORE") || n.contains("OBSIDIAN") || n.contains("BRICK") || n.contains("TERRACOTTA") || n.contains("DEEPSLATE")) return true;
        if (n.contains("STONE") && !n.contains("REDSTONE_") && !n.equals("REDSTONE") && !n.contains("GLOWSTONE")) return true;
        if (n.endsWith("CONCRETE") || n.contains("ANDESITE") || n.contains("DIORITE") || n.contains("GRANITE") || n.contains("SANDSTONE")) return true;
        switch (n) {
            case "IRON_BLOCK": case "GOLD_BLOCK": case "DIAMOND_BLOCK": case "EMERALD_BLOCK": case "COAL_BLOCK": case "REDSTONE_BLOCK":
            case "LAPIS_BLOCK": case "NETHERITE_BLOCK": case "NETHERRACK": case "FURNACE": case "BLAST_FURNACE": case "SMOKER":
            case "ANVIL": case "HOPPER": case "MAGMA_BLOCK": case "PURPUR_BLOCK": case "ANCIENT_DEBRIS": case "IRON_BARS":
            case "ENCHANTING_TABLE": case "ENDER_CHEST": case "BREWING_STAND": case "LANTERN": case "SOUL_LANTERN": case "CHAIN":
                return true;
            default:
                return false;
        }
    }

    // ---- metadata ----

    @Override public void setMetadata(String key, MetadataValue value) { world.getBlockMetadata().setMetadata(this, key, value); }
    @Override public java.util.List<MetadataValue> getMetadata(String key) { return world.getBlockMetadata().getMetadata(this, key); }
    @Override public boolean hasMetadata(String key) { return world.getBlockMetadata().hasMetadata(this, key); }
    @Override public void removeMetadata(String key, Plugin plugin) { world.getBlockMetadata().removeMetadata(this, key, plugin); }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CraftBlock)) return false;
        CraftBlock other = (CraftBlock) o;
        return this.x == other.x && this.y == other.y && this.z == other.z && this.getWorld().equals(other.getWorld());
    }

    @Override
    public int hashCode() {
        return this.y << 24 ^ this.x ^ this.z ^ this.getWorld().hashCode();
    }

    @Override
    public String toString() {
        return "CraftBlock{pos=" + x + "," + y + "," + z + ",type=" + getType() + '}';
    }
}

// Stand-in of UltimateTimber (no registry serves it): the plug-in's main class; a player who breaks a log with an axe
// fells the whole tree (the logs joined to it and their leaves), announced by TreeFallEvent.
package com.songoda.ultimatetimber;

import com.songoda.ultimatetimber.events.TreeFallEvent;
import com.songoda.ultimatetimber.tree.DetectedTree;
import com.songoda.ultimatetimber.tree.TreeBlock;
import com.songoda.ultimatetimber.tree.TreeBlockSet;
import java.util.ArrayDeque;
import java.util.Deque;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class UltimateTimber extends JavaPlugin implements Listener {
    private static final int MAX_BLOCKS = 1000;
    private static final BlockFace[] FACES = {BlockFace.UP, BlockFace.DOWN, BlockFace.NORTH, BlockFace.SOUTH, BlockFace.EAST, BlockFace.WEST};

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        ItemStack tool = event.getPlayer().getInventory().getItemInMainHand();
        if (tool == null || !tool.getType().name().endsWith("_AXE") || !isLog(event.getBlock())) {
            return;
        }
        DetectedTree tree = detectTree(event.getBlock());
        if (tree == null) {
            return;
        }
        TreeFallEvent fall = new TreeFallEvent(event.getPlayer(), tree);
        getServer().getPluginManager().callEvent(fall);
        if (fall.isCancelled()) {
            return;
        }
        event.setCancelled(true);
        // Breaks every detected block at once, whereas the real UltimateTimber can animate the
        // tree toppling, depending on its configured animation.
        for (Block block : tree.getDetectedTreeBlocks()) {
            block.breakNaturally();
        }
    }

    /** The logs joined to the broken one at or above it, and the leaves joined to those logs; null without leaves (not a tree). */
    private DetectedTree detectTree(Block initial) {
        TreeBlockSet<Block> blocks = new TreeBlockSet<>(new TreeBlock(initial));
        Deque<Block> logs = new ArrayDeque<>();
        logs.add(initial);
        Deque<Block> leaves = new ArrayDeque<>();
        while (!logs.isEmpty() && blocks.size() < MAX_BLOCKS) {
            Block log = logs.poll();
            for (int x = -1; x <= 1; x++) {
                for (int y = 0; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        Block next = log.getRelative(x, y, z);
                        if (isLog(next) && blocks.add(new TreeBlock(next))) {
                            logs.add(next);
                        } else if (isLeaves(next) && blocks.add(new TreeBlock(next))) {
                            leaves.add(next);
                        }
                    }
                }
            }
        }
        if (leaves.isEmpty()) {
            return null;
        }
        while (!leaves.isEmpty() && blocks.size() < MAX_BLOCKS) {
            Block leaf = leaves.poll();
            for (BlockFace face : FACES) {
                Block next = leaf.getRelative(face);
                if (isLeaves(next) && blocks.add(new TreeBlock(next))) {
                    leaves.add(next);
                }
            }
        }
        return new DetectedTree(blocks);
    }

    private static boolean isLog(Block block) {
        return block.getType().name().endsWith("_LOG");
    }

    private static boolean isLeaves(Block block) {
        return block.getType().name().endsWith("_LEAVES");
    }
}

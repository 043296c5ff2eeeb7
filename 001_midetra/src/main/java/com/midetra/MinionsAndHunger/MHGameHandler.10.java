package com.midetra.MinionsAndHunger;
import com.midetra.MinionsAndHunger.Events.MHReanimationEvent;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarFlag;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Listener for in-game deaths, spell effects triggered by minion deaths, hand item protection,
 * block placement limits, block HP lore, and the action bar and boss bar displays.
 */
public class MHGameHandler implements Listener {

    // Used for spell "Corpse Climb"
    public static HashMap<MHGame, ArrayList<Location>> corpseClimbLocation = new HashMap<MHGame, ArrayList<Location>>();

    @EventHandler
    public void onDeath(EntityDeathEvent e){
        // Handles animal death that is inside a map
        if (e.getEntity() instanceof Animals){
            MHMap map = MHMapHandler.getMap(e.getEntity().getLocation());
            if (map != null){
                // Multiplies leather and feather drops of cows and chickens
                if (e.getEntity().getType().equals(EntityType.COW) || e.getEntity().getType().equals(EntityType.CHICKEN)){
                    for (ItemStack drop: e.getDrops()){
                        if (drop.getType().equals(Material.LEATHER)){
                            drop.setAmount(drop.getAmount()*4);
                            // This return leaves onDeath entirely, so only the first leather or
                            // feather stack is multiplied and no later step in this handler runs
                            // for that death.
                            return;
                        }
                        if (drop.getType().equals(Material.FEATHER)){
                            drop.setAmount(drop.getAmount()*6);
                            return;
                        }
                    }
                }
            }

        }
        // Fallback: a player fully killed during a game leaves it as lost
        if (e.getEntity().getType().equals(EntityType.PLAYER)){
            MHPlayer deadPlayer = MHCollectionHandler.getMHPlayer((Player) e.getEntity());
            if (deadPlayer.getGame() != null){
                deadPlayer.leaveGame("Lost", true);
                TUMaths.dm(ChatColor.RED +"T6: "+ChatColor.WHITE+"Player was full killed, not handled correctly.");
            }
        }
        // Removes some minion loot
        if (MHMinion.isMHMinion(e.getEntity())) {
            // Iterates over a copy because drops are removed from e.getDrops() inside the loop;
            // removing from the list being iterated would throw ConcurrentModificationException.
            for (final ItemStack drop : new ArrayList<ItemStack>(e.getDrops())) {
                if (drop.getType().equals(Material.ROTTEN_FLESH)) {
                    // A roll above 20 removes the stack, so only rolls 0 to 20 keep it. The bone
                    // and iron checks below use the same threshold.
                    if (TUMaths.rollRange(0, 99) > 20) {
                        e.getDrops().remove(drop);
                        continue;
                    }
                }
                if (drop.getType().equals(Material.BONE)) {
                    if (TUMaths.rollRange(0, 99) > 20) {
                        e.getDrops().remove(drop);
                        continue;
                    }
                }
                if (drop.getType().equals(Material.IRON_INGOT)) {
                    if (TUMaths.rollRange(0, 99) > 20) {
                        e.getDrops().remove(drop);
                        continue;
                    }
                }
                if (TUItems.isArmor(drop))
                    e.getDrops().remove(drop);
                if (drop.getType().toString().contains("SWORD"))
                    e.getDrops().remove(drop);
            }
        }
        // Reanimation & Grim Reaper
        if ((e.getEntityType().equals(EntityType.SKELETON) || e.getEntityType().equals(EntityType.STRAY) || e.getEntityType().equals(MHMain.hook.pigmenType())) && MHMinion.isMHMinion(e.getEntity())){
            // Grim Reaper Effect
            final MHMinion minion = MHMinion.getMHMinion(e.getEntity());
            if (!minion.getCard().getName().contains("Grim Reaper")) {
                for (final MHMinion summonedMinion : minion.getSummoner().getMinions()) {
                    // 250 is the squared distance, so the Grim Reaper must be within about 15.8
                    // blocks (the square root of 250) of the dying minion.
                    if (!minion.equals(summonedMinion) && summonedMinion.getCard().getName().contains("Grim Reaper") && (summonedMinion.getEntity() != null) && summonedMinion.getEntity().getLocation().distanceSquared(e.getEntity().getLocation()) <= 250) {
                        final MHPlayer player = summonedMinion.getSummoner();
                        // 100 ticks is about five seconds at 20 ticks per second. The entity
                        // location is read when the task runs, not at death.
                        Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
                            public void run() {
                                if (minion != null && minion.getEntity() != null) {
                                    MHReanimationEvent reanim = new MHReanimationEvent(player, minion.getCard(), player.getGame().getRound());
                                    Bukkit.getPluginManager().callEvent(reanim);
                                    summonMinion(minion.getCard().getName(), e.getEntity().getType(), minion.getCard(), player, e.getEntity().getLocation(), false);
                                    player.sendMessage(MHMain.messages.getString("GrimReaperSummoned") + minion.getCard().getName() + "!");
                                }
                            }
                        }, 100l);
                    }
                }
            }
            // Reanimation Effect
            if (minion.getSummoner().getActiveSpell("Reanimation") != null) {
                // Each active Reanimation adds 8 percent, capped at 50. For example, 3 copies give
                // 24 and 7 copies would give 56, which is cut to 50.
                int chance = minion.getSummoner().getActiveSpellCount("Reanimation") * 8;
                if (chance > 50) chance = 50;
                if (TUMaths.rollRange(0, 99) < chance) {
                    final MHPlayer player = minion.getSummoner();
                    Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
                        public void run() {
                            if (player.getGame() != null) {
                                MHReanimationEvent reanim = new MHReanimationEvent(player, minion.getCard(), player.getGame().getRound());
                                Bukkit.getPluginManager().callEvent(reanim);
                                summonMinion(minion.getCard().getName(), e.getEntity().getType(), minion.getCard(), player, e.getEntity().getLocation(), false);
                                player.sendMessage(minion.getCard().getName() + MHMain.messages.getString("ReanimationMessage"));
                            }
                        }
                    }, 100l);
                }
            }
        }
        // Corpse Climb, Maggots and Rising Dead
        if (e.getEntityType().equals(EntityType.ZOMBIE) && MHMinion.isMHMinion(e.getEntity())){
            final MHMinion minion = MHMinion.getMHMinion(e.getEntity());
            // Corpse Climb
            if (minion.getSummoner().getActiveSpell("Corpse Climb") != null){
                int corpseClimb = minion.getSummoner().getActiveSpellCount("Corpse Climb");
                // The block is registered as a reset block before it is set to gravel.
                minion.getTeam().getTeamsMinionMap().addResetBlock(e.getEntity().getLocation().getBlock().getLocation().clone(), "Corpse Climb");
                e.getEntity().getLocation().getBlock().setType(Material.GRAVEL);
                // The metadata marks a block that already holds a Corpse Climb, so a second zombie
                // dying on the same block does not add a duplicate location. The stored value is
                // the spell count at the first death.
                if (!e.getEntity().getLocation().getBlock().hasMetadata("Corpse Climb")) {
                    e.getEntity().getLocation().getBlock().setMetadata("Corpse Climb", new FixedMetadataValue(MHMain.getPlugin(), corpseClimb));
                    if (!corpseClimbLocation.containsKey(minion.getGame()))
                        corpseClimbLocation.put(minion.getGame(), new ArrayList<Location>());
                    corpseClimbLocation.get(minion.getGame()).add(e.getEntity().getLocation().getBlock().getLocation());
                }
            }
            // Maggots
            if (minion.getSummoner().getActiveSpell("Maggots") != null){
                int maggotCount = minion.getSummoner().getActiveSpellCount("Maggots");
                // 20 percent per active Maggots. For example, 2 copies trigger on rolls up to 40,
                // and 5 or more copies give maxq of 100.
                int maxq = maggotCount * 20;
                if (TUMaths.rollRange(0, 100) <= maxq){
                    // The loop bound calls rollRange again on every check, so the limit can change
                    // between passes rather than being fixed once at 2 or 3.
                    for (int i = 0; i < TUMaths.rollRange(2, 3); i++) {
                        new MHMinion(minion.getCard(), minion.getSummoner(), EntityType.SILVERFISH, e.getEntity().getLocation());
                    }
                }
            }
            // 20% chance of giving player another zombie when killed
            if (minion.getSummoner().getActiveSpell("Rising Dead") != null){
                if (TUMaths.rollRange(0,100) <= 20){
                    minion.getSummoner().sendMessage(MHMain.messages.getString("DeadRising"));
                    minion.getSummoner().addPlayedCard(MHCardIndex.getDisplayCard("Zombie", false), 1);
                    minion.getSummoner().addWaveCard(MHCardIndex.getDisplayCard("Zombie", false), 1);
                }               
            }
        }
        // Deathweb spell
        if (e.getEntityType().toString().contains("SPIDER") && MHMinion.isMHMinion(e.getEntity())){
            final MHMinion minion = MHMinion.getMHMinion(e.getEntity());
            if (minion.getSummoner().getActiveSpell("Deathweb") != null){
                int count = minion.getSummoner().getActiveSpellCount("Deathweb");
                // 18 percent per active Deathweb, tested separately for each block around the
                // corpse. For example, 3 copies give 54.
                int chance = count*18;
                ArrayList<Block> blocks = TUMaths.getNearbyBlocks(e.getEntity().getLocation().getBlock(), 1);
                for (Block block: blocks){
                    if (TUMaths.rollRange(0, 99) <= chance){
                        // Blocks placed by players are left alone, so cobwebs only replace map
                        // blocks.
                        if (!minion.getTeam().getTeamsMinionMap().isPlacedBlock(block.getLocation())) {
                            minion.getTeam().getTeamsMinionMap().addResetBlock(block.getLocation(), "Deathweb");
                            block.setType(Material.COBWEB);
                        }
                    }
                }
            }

            // A dying Brood Mother spider spawns cave spiders tagged Broodling.
            if (minion.getCard().getName().contains("Brood Mother") && minion.getEntity().getType().equals(EntityType.SPIDER)) {
                for (int i = 0; i < TUMaths.rollRange(3, 4); i++) {
                    MHMinion caveSpider = new MHMinion(minion.getCard(), minion.getSummoner(), EntityType.CAVE_SPIDER, e.getEntity().getLocation());
                    caveSpider.addBuff("Broodling");
                }
            }

            // Cave spiders tagged Broodling are skipped, so broodlings spawned here never spawn
            // further broodlings.
            if (minion.getCard().getName().contains("Brood Mother") && (minion.getEntity().getType().equals(EntityType.CAVE_SPIDER) && !minion.hasBuff("Broodling"))) {
                for (int i = 0; i < TUMaths.rollRange(3, 4); i++) {
                    MHMinion caveSpider = new MHMinion(minion.getCard(), minion.getSummoner(), EntityType.CAVE_SPIDER, e.getEntity().getLocation());
                    caveSpider.addBuff("Broodling");
                }
            }
        }
        if (e.getEntityType().equals(EntityType.CREEPER)){
            MHMap map = MHMapHandler.getMap(e.getEntity().getLocation());
            if (TUMaths.rollRange(0,99) <= 25) {
                e.getEntity().getWorld().playSound(e.getEntity().getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1, 1);
                HashMap<Location, Integer> hps = localHPBlocks(e.getEntity().getLocation());
                int damaged = 0;
                // Damages at most seven nearby blocks
                for (Location loc : new HashSet<Location>(hps.keySet())) {
                    damaged++;
                    damageBlock(loc, TUMaths.rollRange(1, 4), map);
                    if (damaged > 6) break;
                }
            }
        }
        // For Slayer Skills
        if (e.getEntity().getKiller() != null){
            MHPlayer player = MHCollectionHandler.getMHPlayer(e.getEntity().getKiller());
            if (player != null){
                if (MHMinion.isMHMinion(e.getEntity()) && player.getActiveSpellCount("Monster Slayer") > 0){
                    // The first kill stores 1. Reaching 15 kills clears the counter before the
                    // reward, so counting starts over.
                    if (monsterSlayers.containsKey(player.getUUID())){
                        monsterSlayers.put(player.getUUID(), monsterSlayers.get(player.getUUID())+1);
                        if (monsterSlayers.get(player.getUUID()) >= 15){
                            monsterSlayers.remove(player.getUUID());
                            player.removeSpellCard(player.getActiveSpell("Zed Slayer"), 1);
                            if (player.getPlayer() != null) player.getPlayer().sendMessage(ChatColor.GREEN+MHMain.messages.getString("SlayerReward"));
                            // Reward Code
                            drawCard(player);
                            drawCard(player);
                        }
                    } else {
                        monsterSlayers.put(player.getUUID(), 1);
                    }
                }
                // Killing an entity whose visible custom name contains MONSTER draws three cards.
                if (e.getEntity().isCustomNameVisible() && e.getEntity().getCustomName().contains("MONSTER")){
                    drawCard(player);
                    drawCard(player);
                    drawCard(player);
                    player.getPlayer().sendMessage(ChatColor.GREEN+MHMain.messages.getString("MonsterSlayerReward"));

                }
            }
        }

        // Card entry death hooks run before the minion is removed from its summoner below.
        if (MHMinion.isMHMinion(e.getEntity())){
            MHMinion minion = MHMinion.getMHMinion(e.getEntity());
            if (MHCardEntry.isEntry(minion.getCard().getName())){
                MHCardEntry entry = MHCardEntry.getEntry(minion.getCard().getName());
                entry.minionDeath(minion);
            }
        }

        if (MHMinion.isMHMinion(e.getEntity())) {
            MHMinion minion = MHMinion.getMHMinion(e.getEntity());
            minion.getSummoner().removeMinion(minion, 1);
        }
    }

    /**
     * Per-player count of minion kills toward the Monster Slayer reward, keyed by UUID.
     */
    private HashMap<UUID, Integer> monsterSlayers = new HashMap<UUID, Integer>();

    @EventHandler
    public void onDrop(PlayerDropItemEvent e){
        // Stops the hand item from being dropped. Only the full name is matched here.
        if (TUItems.hasName(e.getItemDrop().getItemStack(), "Your Hand (Right Click to Open)", false, false)){
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onSwap(PlayerSwapHandItemsEvent e){
        // Stops the hand item from being moved to the off hand with the swap key.
        if (TUItems.hasName(e.getOffHandItem(), "Your Hand", false, false)){
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onClick3(InventoryClickEvent e){
        // Blocks the inventory swap-offhand click on the hand item. Other click types are allowed.
        if (TUItems.hasName(e.getCurrentItem(), "Your Hand", false, false) && e.getClick().equals(ClickType.SWAP_OFFHAND)){
            e.setCancelled(true);
        }
    }

    public void updateMHDisplay(Player p){
        MHPlayer player = MHCollectionHandler.getMHPlayer(p);
        if (player != null) {
            int wave = player.getGame().getRound();
            int heat = player.getHeat();
            int timeLeft = player.getGame().getRoundTimer();
            int mana = player.getMana();
            String leftBracket = ChatColor.BOLD + "" + ChatColor.GOLD + "---{ ";
            String rightBracket = ChatColor.BOLD + "" + ChatColor.GOLD + " }---";
            String heatDisplay = ChatColor.BOLD + "" + ChatColor.RED + "☄ " + heat;
            String waveDisplay = ChatColor.BOLD + "" + ChatColor.YELLOW + "  ☢ " + wave;
            String timeDisplay = ChatColor.BOLD + "" + ChatColor.WHITE + "  ⌛ " + timeLeft;
            String manaDisplay = ChatColor.BOLD + "" + ChatColor.AQUA + " ☼ " + mana;
            String display = leftBracket + heatDisplay + waveDisplay + timeDisplay + manaDisplay + rightBracket;
            TUMaths.sendActionBarMessage(p, display);
        }
    }

    public static void updateMHDisplaySpectator(Player player, final Player spectator, MHGame game){
        // If the watched player has no MHPlayer record, game-wide values come from the first
        // in-game player who has one. The health and hunger bars still show the watched player.
        MHPlayer player1 = MHCollectionHandler.getMHPlayer(player);
        if (player1 == null){
            for (Player inGamePlayer: game.getPlayers()){
                if (inGamePlayer != null) {
                    player1 = MHCollectionHandler.getMHPlayer(inGamePlayer);
                    if (player1 != null) break;
                }
            }
        }
        if (player1 != null && player1.getGame() != null) {
            int wave = player1.getGame().getRound();
            int heat = player1.getHeat();
            int timeLeft = player1.getGame().getRoundTimer();
            int mana = player1.getMana();
            String leftBracket = ChatColor.BOLD + "" + ChatColor.GOLD + "---{ ";
            String rightBracket = ChatColor.BOLD + "" + ChatColor.GOLD + " }---";
            String heatDisplay = ChatColor.BOLD + "" + ChatColor.RED + "☄ " + heat;
            String waveDisplay = ChatColor.BOLD + "" + ChatColor.YELLOW + "  ☢ " + wave;
            String timeDisplay = ChatColor.BOLD + "" + ChatColor.WHITE + "  ⌛ " + timeLeft;
            String manaDisplay = ChatColor.BOLD + "" + ChatColor.AQUA + " ☼ " + mana;
            String display = leftBracket + heatDisplay + waveDisplay + timeDisplay + manaDisplay + rightBracket;
            TUMaths.sendActionBarMessage(spectator, display);
            BarColor color2 = BarColor.GREEN;
            if (player.getHealth() <= 10) color2 = BarColor.YELLOW;
            if (player.getHealth() <= 5) color2 = BarColor.RED;
            BarColor color3 = BarColor.GREEN;
            if (player.getFoodLevel() <= 10) color3 = BarColor.YELLOW;
            if (player.getFoodLevel() <= 5) color3 = BarColor.RED;
            final BossBar bar = Bukkit.createBossBar(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + player.getName() + "'s Health", color2, BarStyle.SEGMENTED_20, BarFlag.CREATE_FOG);
            bar.removeFlag(BarFlag.CREATE_FOG);
            bar.setVisible(true);
            // getHealth returns a double, so this divides in floating point. For example, 15
            // health gives 0.75. The clamp keeps the value in the 0 to 1 range that setProgress
            // accepts, since health can exceed 20.
            double ratio = player.getHealth() / 20;
            if (ratio < 0) ratio = 0;
            if (ratio > 1) ratio = 1;
            bar.setProgress(ratio);
            final BossBar posBar = Bukkit.createBossBar(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + player.getName() + "'s Hunger", color3, BarStyle.SEGMENTED_20, BarFlag.CREATE_FOG);
            posBar.removeFlag(BarFlag.CREATE_FOG);
            posBar.setVisible(true);
            // Dividing by 20.0 keeps the food level ratio fractional. For example, 10 food gives
            // 0.5.
            double ratio2 = player.getFoodLevel() / 20.0;
            if (ratio2 < 0) ratio2 = 0;
            if (ratio2 > 1) ratio2 = 1;
            posBar.setProgress(ratio2);
            // Every call creates new bars, and this task drops the spectator from them after 20
            // ticks, about one second.
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable() {
                @Override
                public void run() {
                    posBar.removePlayer(spectator);
                    bar.removePlayer(spectator);
                }
            }, 20l);
            bar.addPlayer(spectator);
            posBar.addPlayer(spectator);
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e){
        MHPlayer player = MHCollectionHandler.getMHPlayer(e.getPlayer());
        if (player != null){
            // Players not in a game or without a team place blocks without restriction.
            if (player.getTeam() != null && player.inGame()) {
                if (player.getTeam().getTeamsBuildMap().inBuildArea(e.getBlock().getLocation())){
                    player.getTeam().getTeamsBuildMap().addPlacedBlock(e.getBlock().getLocation());
                    player.getTeam().getTeamsBuildMap().addResetBlock(e.getBlock().getLocation(), e.getBlockReplacedState().getBlockData(), "Block Place", false);
                    // Doors take two blocks, so the upper half is also recorded, using the
                    // replaced state of the lower block.
                    if (e.getBlock().getType().toString().contains("DOOR")){
                        player.getTeam().getTeamsBuildMap().addPlacedBlock(e.getBlock().getRelative(BlockFace.UP).getLocation());
                        player.getTeam().getTeamsBuildMap().addResetBlock(e.getBlock().getRelative(BlockFace.UP).getLocation(), e.getBlockReplacedState().getBlockData(), "Block Place", false);
                    }
                } else {
                    // In-game players on a team may only place blocks inside their team's build
                    // area.
                    e.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onCraft(PrepareItemCraftEvent e){
        if (e.getInventory().getResult() != null){
            MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player)e.getView().getPlayer());
            if (mPlayer.inGame()){
                if (e.getInventory().getResult().getType().isBlock()) {
                    ItemStack stack = e.getInventory().getResult();
                    // The lore shows the HP that the result's material has on a map.
                    TUItems.addLore(stack, "" + ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
                }
            }
        }
    }

    @EventHandler
    public void onSmelt(FurnaceSmeltEvent e){
        // A smelt with no result gets no lore.
        if (e.getResult() == null) return;
        boolean go = false;
        // Iterates over a copy of the map list. The lore is added only when the furnace sits
        // inside some map area.
        for (MHMap mhmap: new ArrayList<MHMap>(MHMapHandler.mhMaps)){
            if (mhmap.inMapArea(e.getBlock().getLocation())){
                go = true;
                break;
            }
        }
        if (go && e.getResult().getType().isBlock()) {
            ItemStack stack = e.getResult();
            TUItems.addLore(stack, "" + ChatColor.DARK_AQUA + "Block HP: " + ChatColor.WHITE + MHMap.getTypeHP(stack.getType()));
        }
    }
}

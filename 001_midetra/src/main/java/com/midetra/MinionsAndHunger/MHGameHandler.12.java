package com.midetra.MinionsAndHunger;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class MHGameHandler implements Listener {
    // Vars
    private HashMap<MHTeam, Integer> teamSpreading = new HashMap<MHTeam, Integer>();
    private HashMap<MHTeam, HashSet<Location>> fullyCorruptedLocations = new HashMap<MHTeam, HashSet<Location>>();
    private HashMap<MHTeam, ArrayList<Location>> corruptBatch = new HashMap<MHTeam, ArrayList<Location>>();
    private HashMap<Location, Integer> corruptSpreadTasks = new HashMap<Location, Integer>();
    private HashMap<MHTeam, HashSet<Location>> unfavoredCorruption = new HashMap<MHTeam, HashSet<Location>>();
	public void spreadCorruption(final MHTeam team){
		// Ensure that we have the hash map storage for locations that are fully corrupted done and ready
		if (!fullyCorruptedLocations.containsKey(team)){
			fullyCorruptedLocations.put(team, new HashSet<Location>());
			unfavoredCorruption.put(team, new HashSet<Location>());
		}
		final HashSet<Location> fullyCorruptedLocs = fullyCorruptedLocations.get(team);
		int batchBill = 50; // A limit of corrupt blocks to spread to
		
		// Before we may do anything, we need a copy of all the blocks the map says are corrupted so that we may spread from them
		if (!corruptBatch.containsKey(team))corruptBatch.put(team, team.getTeamsMinionMap().getCorruptedBlocks()); // Pull the data for the initial corrupted blocks 
		else if (corruptBatch.get(team).size() <= 0) { // Check if we have ran out of blocks to hit, and refill again
			
			// Fully corrupted blocks and blocks with a pending spread task are edited out from the detected blocks
			ArrayList<Location> corruptedLocs = team.getTeamsMinionMap().getCorruptedBlocks();
			corruptBatch.put(team, corruptedLocs);
			corruptBatch.get(team).removeAll(new HashSet<Location>(fullyCorruptedLocs));
			corruptBatch.get(team).removeAll(new HashSet<Location>(corruptSpreadTasks.keySet()));
			// Build a clone of the unfavored location so that it may be edited
			HashSet<Location> unfavored = new HashSet<Location>(unfavoredCorruption.get(team));
			unfavored.removeAll(new HashSet<Location>(fullyCorruptedLocs)); // They're all corrupted in this set
			unfavored.removeAll(new HashSet<Location>(corruptSpreadTasks.keySet())); // These are the blocks that are getting corrupted
			// Unfavored blocks are thinned only when over 100 candidates remain. Each is dropped
			// on a roll of 70 or less in 0 to 100, which steers the spread back toward spawn.
			if (corruptBatch.get(team).size() > 100){ // Only remove the unfavored ones if we got some competition of speed to pick at
				for (Location corruptBlock:unfavored){
					if (TUMaths.rollRange(0, 100) <= 70){
						corruptBatch.get(team).remove(corruptBlock);
					}
				}
			}
		}
		
		// Also, we have a max number of corrupted blocks to hit
		double bonus = 1;
		int proccessMax = 5;
		for (MHPlayer player:team.getTeam()){
			bonus += (player.getActiveSpellCount("Rift Plague") * 0.5);
			batchBill += player.getActiveSpellCount("Rift Plague") * 200;
		}
		// For example, two open rifts and one active Rift Plague give a bonus of 1.5 and floor((25
		// + 50) * 1.5) = 112 spreads.
		final int maxSpreads = (int) Math.floor((25 + (team.getTeamsMinionMap().getOpenRifts().size() * 25)) * bonus);
		// The counter is reset on every call, so the maxSpreads cap is per call, and tasks still
		// pending from an earlier call count against the new cap.
		teamSpreading.put(team, 0);
		// For example, one Rift Plague raises the bill to 250, and a "Corruption Speed" of 0.5
		// scales it to 125.
		batchBill = (int) Math.floor(batchBill * MHMain.getPlugin().getConfig().getDouble("Corruption Speed"));
		
		/*
		 * Average squared distance from the open rifts to the spawn,
		 * spreads farther away than this are marked as unfavored
		 */
		int delay = 0;
		int proccessCount = 0;
		double riftDistance = 0;
		for (Location rift:team.getTeamsMinionMap().getOpenRifts()){
			riftDistance += rift.distanceSquared(team.getTeamsMinionMap().getSpawn());
		}
		// With no open rifts this divides 0.0 by 0 and gives NaN, and since no distance compares
		// greater than NaN, no spread is marked unfavored.
		riftDistance = riftDistance / team.getTeamsMinionMap().getOpenRifts().size();
		final double rDiff = riftDistance;
		// The loop runs over a copy because it removes from the batch as it goes, and removing
		// from the list being iterated would throw a ConcurrentModificationException.
		for (final Location corruptBlock:new ArrayList<Location>(corruptBatch.get(team))){
			corruptBatch.get(team).remove(corruptBlock);
			// The bill is decremented before the check, so a bill of 50 schedules 49 spreads, and
			// the block that hits zero is already removed from the batch and gets no task.
			batchBill--;
			
			if (batchBill <= 0) break; // We have our max number, we're done for now
			
			proccessCount++;
			// Blocks are grouped so about five spreads share one server tick. The first four run
			// at tick 1, then each group of five runs one tick later than the last.
			if (proccessCount >= proccessMax){
				proccessCount = 0;
				delay++;
			}
			
			final ArrayList<Integer> tasks = new ArrayList<Integer>();
			int task = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable(){
		  		@Override
				public void run() {
		  			// First, delete ourself from the task list
		  			corruptSpreadTasks.remove(corruptBlock);
		  			
		  			// After each spread, we need to verify that we're not over the top, and game not over
		  			if (team.getTeamsMinionMap().getGame() == null)return;
		  			if (team.getTeamsMinionMap().getGame().isGameOver())return;
		  			if (!team.getTeamsMinionMap().getGame().getPhase().equals("In Progress"))return;
		  			if (teamSpreading.get(team) > maxSpreads)return;

		  			/*
					 * The corruption spreads to a random block near the current corruption
					 * that is not already corrupted, not air, inside the map and not buried
					 */
		  			ArrayList<Block> nearby = getNearbyCorruptible(corruptBlock, team);
		  			// Now, we use this to pick our next corruption spread
		  			boolean fullyCorrupted = true; // Stays true if no nearby block can be corrupted
		  			// Only the first candidate of the shuffled list is corrupted, so each task
		  			// spreads to at most one block.
		  			for (Block nBlock:nearby){
		  				teamSpreading.put(team, teamSpreading.get(team) + 1);
		  				team.getTeamsMinionMap().addCorruptionBlock(nBlock.getLocation());
		  				// Calculate that distance away from the spawn, and if it is greater than the average, add it to the unfavored
		  				double distance = nBlock.getLocation().distanceSquared(team.getTeamsMinionMap().getSpawn());
		  				if (distance > rDiff)unfavoredCorruption.get(team).add(nBlock.getLocation());
		  				fullyCorrupted = false;
		  				break;
		  			}
		  			// Log if we're fully corrupted
		  			if (fullyCorrupted){
		  				// A block with no corruptible neighbours is never refilled into the batch
		  				// and is never picked as a neighbour again.
		  				fullyCorruptedLocations.get(team).add(corruptBlock);
		  				// Now, just a quick shot to make the corrupted blocks fully corrupted in look, attempt to change their material on a timer
		  				if (TUMaths.rollRange(0, 99) <= 90){
			  				// Because its fine to delay between corruption spreads, go ahead and put together a task that does this when the server is ready, and chooses a random material
			  				Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(Bukkit.getServer().getPluginManager().getPlugin(MHMain.pluginName), new Runnable(){
						  		@Override
								public void run() {
						  			// Only do this if the game running
						  			if (team.getTeamsMinionMap().getGame() != null){
							  			if (!team.getTeamsMinionMap().getGame().isGameOver()){
								  			if (team.getTeamsMinionMap().getGame().getPhase().equals("In Progress")){
									  			Material mat = Material.MAGMA_BLOCK;
									  			// There are three outcomes from 0 to 2, and magma is
									  			// kept if the roll falls outside them.
									  			int rolled = TUMaths.rollRange(0, 2);
									  			if (rolled == 0)mat = Material.SOUL_SOIL;if (rolled == 1)mat = Material.SOUL_SAND;
									  			if (rolled == 2)mat = Material.MAGMA_BLOCK;
									  			corruptBlock.getBlock().setType(mat);
								  			}
							  			}
						  			}
								}
					  		}, 20l);
		  				}
		  			}
				}
	  		}, 1l + ((long)delay));
			tasks.add(task);
			// This entry is removed when the task runs, so a refill skips blocks whose spread is
			// still pending. The key is the location, so a second task for the same location
			// replaces the first entry.
			corruptSpreadTasks.put(corruptBlock, task);
		}
	}
	/**
	 * Returns the corruptible blocks in three layers around the source (its own level, one below
	 * and one above), in random order.
	 */
	private ArrayList<Block> getNearbyCorruptible(Location source, MHTeam team) {
		// First, grab all the blocks neer where he block we just spread too
		ArrayList<Block> nearby = TUMaths.getNearbyBlocks(source.getBlock(), 1);
		ArrayList<Block> filtered = new ArrayList<Block>();
		nearby.addAll(TUMaths.getNearbyBlocks(source.getBlock().getRelative(BlockFace.DOWN), 1));
		nearby.addAll(TUMaths.getNearbyBlocks(source.getBlock().getRelative(BlockFace.UP), 1));
		
		// This method also allows each section of the code to grab the map, so just go ahead and grab that now
		MHMap map = MHMapHandler.getMap(source);
		Set<Location> corrupted = map.getCorruptedBlocksREADONLY();
		// Before anything else, filter out all the blocks that we're already corrupted, as those should never be touched again
		for (Block block:new ArrayList<Block>(nearby)){
			if (corrupted.contains(block.getLocation()))continue;
			if (block.getType().equals(Material.AIR))continue;
			if (!map.inMapArea(block.getLocation()))continue;
			// This assumes spreadCorruption has already run for this team, since that is where the
			// per-team set is created.
			if (fullyCorruptedLocations.get(team).contains(block.getLocation()))continue;
			boolean isBuried = false;
			// A block counts as buried when the two blocks stacked directly above it are both
			// corrupted.
			if (corrupted.contains(block.getRelative(BlockFace.UP).getLocation()) && corrupted.contains(block.getRelative(BlockFace.UP).getRelative(BlockFace.UP).getLocation())){
				isBuried = true;
			}
			if (isBuried)continue;
			filtered.add(block);
		}
		
		// Now shuffle what is left
		Collections.shuffle(filtered); // Shuffle the list
		// And return
		return filtered;
	}
	// Potion effects from attacks on in-game players are replaced by a short poison
	@EventHandler
	public void onPotion(EntityPotionEffectEvent event){
		if (event.getEntityType().equals(EntityType.PLAYER)){
			if (event.getCause().equals(EntityPotionEffectEvent.Cause.ATTACK)){
				MHPlayer mPlayer = MHCollectionHandler.getMHPlayer((Player) event.getEntity());
				if (mPlayer.inGame()){
					event.setCancelled(true);
					// 80 ticks is four seconds of Poison I.
					mPlayer.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.POISON, 80, 0));
				}
			}
		}
	}
	
	// Minions and map mobs do not catch fire
	@EventHandler
	public void onCombust(EntityCombustEvent event){
		if (MHMinion.isMHMinion(event.getEntity()))event.setCancelled(true);
		for (MHMap map:new ArrayList<MHMap>(MHMapHandler.mhMaps)){
			if (map.getMapMobs().contains(event.getEntity()))event.setCancelled(true); 
		}
	}
	
	// No emptying buckets inside any map area
	@EventHandler
	public void onEmpty(PlayerBucketEmptyEvent event){
		// Only players the plugin knows about are restricted.
		if (MHCollectionHandler.getMHPlayer(event.getPlayer()) == null)return;
		for (MHMap map:new ArrayList<MHMap>(MHMapHandler.mhMaps)){
			if (map.inMapArea(event.getBlock().getLocation())){
				event.setCancelled(true);
				return;
			}
		}
	}
	// To assist in creating a book item
	/**
	 * A simple method to quickly create a new book
	 * @param author
	 * @param name
	 * @param desc
	 * @param bookStrings
	 * @return
	 */
	public static ItemStack createBook(String author, String name, String desc, ArrayList<String> bookStrings){
		ArrayList<String> lore = new ArrayList<String>();
		lore.add(ChatColor.WHITE + desc); // Include description in lore
		ItemStack stack = TUItems.createItem(Material.WRITTEN_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + name, lore);
		BookMeta meta = (BookMeta) stack.getItemMeta();
		if (author != null)meta.setAuthor(ChatColor.AQUA + author);
		
		// Next, convert the string into book pages
		boolean isTitle = true; // Make the title
		String pageString = "";
		// A line containing "|P|" ends the current page, and the line after it starts the next
		// page in title style. Lines after the last marker are never added as a page, so the text
		// must end on a marker line.
		for (String piece:bookStrings){ // Run through each line
			if (piece.contains("|P|")){
				pageString = pageString + ChatColor.BLACK + piece.replace("|P|", "") + "\n";
				meta.addPage(new String[]{pageString});
				isTitle = true;
				pageString = "";
				continue;
			}
			if (!isTitle) pageString = pageString + ChatColor.BLACK + piece + "\n";
			else {
				pageString = pageString + ChatColor.DARK_AQUA + ""
				+ ChatColor.BOLD + piece + "\n";
				isTitle = false;
			}
		}
		meta.setTitle(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + name);
		stack.setItemMeta(meta);
		return stack;
	}
	
	// Poison splash potions thrown by minions are weakened
	@EventHandler
	public void onSplash(PotionSplashEvent event){
		if (event.getEntity().getShooter() == null)return;
		if (!(event.getEntity().getShooter() instanceof LivingEntity))return;
		if (!MHMinion.isMHMinion((Entity) event.getEntity().getShooter()))return;
		PotionMeta meta = (PotionMeta) event.getPotion().getItem().getItemMeta();
		PotionData data = meta.getBasePotionData();
		if (data.getType().equals(PotionType.POISON)){
			// Now reduce it
			for (LivingEntity lent:event.getAffectedEntities()){
				// This keeps 12 to 18 percent of each entity's splash intensity.
				event.setIntensity(lent, event.getIntensity(lent) * TUMaths.rollRange(0.12, 0.18));
			}
		}
	}
	
	// Shields always take a fixed damage of 50
	@EventHandler
	public void onStackDamage(PlayerItemDamageEvent event){
		// Every shield damage event is set to 50, whatever the original amount was.
		if (event.getItem().getType().equals(Material.SHIELD))event.setDamage(50);
	}
	
	// To cancel all targeting of a siege anywhere, except for when it forgets its target
	@EventHandler
	public void onTarget(EntityTargetEvent event){
		if (MHMinion.isMHMinion(event.getEntity())){
			MHMinion attacker = MHMinion.getMHMinion(event.getEntity());
			if (attacker != null)
				if (MHCardIndex.isSiege(attacker.getCard().getName().toString()) || attacker.isSiege())
					if (!event.getReason().equals(EntityTargetEvent.TargetReason.FORGOT_TARGET)){
						event.setCancelled(true);
						if (event.getEntity() instanceof Monster){
							Monster monster = (Monster) event.getEntity();
							monster.setTarget(null);
						}
					}
		}
	}


	@EventHandler 
	public void onTarget(EntityTargetLivingEntityEvent event){
		if (MHMinion.isMHMinion(event.getEntity()))if (event.getTarget() != null){
			MHMinion attacker = MHMinion.getMHMinion(event.getEntity());
			if (MHMinion.isMHMinion(event.getTarget())){
				MHMinion target = MHMinion.getMHMinion(event.getTarget());
				if (attacker.getTeam().equals(target.getTeam()))event.setCancelled(true);
			}
			// Players unknown to the plugin are left alone, and known players who are not in a
			// game are never targeted.
			if (event.getTarget().getType().equals(EntityType.PLAYER)){
				MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer((Player) event.getTarget());
				if (mhPlayer != null){
					if (mhPlayer.inGame()){
						if (attacker.getTeam().equals(mhPlayer.getTeam()))event.setCancelled(true);
					} else event.setCancelled(true);
				}
			}
		}
	}
	
	// To prevent from crossing from homebase to the other base
	@EventHandler
	@SuppressWarnings("deprecation")
	public void onMove(PlayerMoveEvent event){
		MHPlayer mhPlayer = MHCollectionHandler.getMHPlayer(event.getPlayer());
		if (mhPlayer != null)
		if (mhPlayer.getGame() != null)
		if (mhPlayer.getGame().getPhase().equals("In Progress"))
		if (mhPlayer.getTeam().getTeamsBuildMap().inMapArea(event.getFrom()))
		if (!mhPlayer.getTeam().getTeamsBuildMap().inMapArea(event.getTo())){
			// When leaving the build map, the move is allowed only if it starts and stays inside
			// the team's minion map. Every other exit is pushed back to the centre of the player's
			// current block.
			boolean inEnemyMap = false;
			
			// Moves that stay inside the team's minion map are allowed
			if (mhPlayer.getTeam().getTeamsMinionMap().inMapArea(event.getFrom()))
				if (!mhPlayer.getTeam().getTeamsMinionMap().inMapArea(event.getTo()))
					{
					event.setTo(TUMaths.centerLocation(event.getPlayer().getLocation(), 0)); // Simply move them back
					event.getPlayer().sendMessage(ChatColor.YELLOW + MHMain.messages.getString("MapBoundryReached"));
					} else inEnemyMap = true;
			
			if (!inEnemyMap){
				event.setTo(TUMaths.centerLocation(event.getPlayer().getLocation(), 0)); // Simply move them back
				event.getPlayer().sendMessage(ChatColor.YELLOW + MHMain.messages.getString("MapBoundryReached"));
			}
		}
	}
	/**
	 * this will get the direction from the source face, that we came from, so that its reverse is assured
	 * @param to The original block
	 * @param from The block to attempt to find around the original
	 * @return
	 */
	public static BlockFace getBackwardsFace(Block to, Block from){
		if (to.getRelative(BlockFace.NORTH).equals(from))return BlockFace.NORTH;
		if (to.getRelative(BlockFace.SOUTH).equals(from))return BlockFace.SOUTH;
		if (to.getRelative(BlockFace.EAST).equals(from))return BlockFace.EAST;
		if (to.getRelative(BlockFace.WEST).equals(from))return BlockFace.WEST;
		return null;
	}

	/**
	 * We currently have a small few number of potential minions to spawn, chose a random one to spawn
	 * @return
	 */
	private static EntityType randomEntityType() {
		// Skeleton is returned only when the roll falls outside 0 to 9.
		int rolled = TUMaths.rollRange(0, 9); // this must match the number of cases below
		if (rolled == 0)return EntityType.ZOMBIE;
		if (rolled == 1)return EntityType.SPIDER;
		if (rolled == 2)return EntityType.CAVE_SPIDER;
		if (rolled == 3)return EntityType.ZOMBIE_VILLAGER;
		if (rolled == 4)return EntityType.HUSK;
		if (rolled == 5)return EntityType.WITCH;
		if (rolled == 6)return EntityType.WITHER_SKELETON;
		if (rolled == 7) {
			return MHMain.hook.pigmenType(); // The hook picks the pigmen type
		}
		if (rolled == 8)return EntityType.STRAY;
		if (rolled == 9)return EntityType.BLAZE;
		return EntityType.SKELETON;
	}
}

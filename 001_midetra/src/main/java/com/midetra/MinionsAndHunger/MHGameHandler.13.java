package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHLoseGameEvent;
import com.midetra.MinionsAndHunger.Events.MHWinGameEvent;
import com.midetra.triggersUtility.TUInterface.TUIComponent;
import com.midetra.triggersUtility.TUInterface.TUInterface;
import com.midetra.triggersUtility.TUItems;

import java.util.ArrayList;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

/**
 * Listens for game win and lose events to run the configured reward commands, and builds the debug
 * menu.
 */
public class MHGameHandler implements Listener {

	/**
	 * Opens a menu with team, ore and passive-mob summaries in slots 0, 1 and 2. If the player is
	 * not in a map with a running game, all three lists stay empty and the items show no lore.
	 */
	public static void openGameDebug(Player who) {
		
		TUInterface inf = new TUInterface(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Debug Menu", 3);
		
		ArrayList<String> lore = new ArrayList<String>();
		ArrayList<String> ore = new ArrayList<String>();
		ArrayList<String> passives = new ArrayList<String>();
		
		
		MHMap game;
		
		// Both a map at the player's location and an active game on it are needed before teams can
		// be read.
		if((game = MHMapHandler.getMap(who.getLocation())) != null && game.getGame() != null) {
		
			MHTeam red = game.getGame().getTeam("Red");
			MHTeam blue = game.getGame().getTeam("Blue");
			
			lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "RED TEAM");
			for(MHPlayer p : red.getTeam()) {
				
				// Boss entries are left out, so only real players are listed under each team.
				if(!p.isBoss()) {
				
					lore.add(ChatColor.WHITE + p.getPlayer().getName());
				
				}
				
			}
			
			lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "BLUE TEAM");
			for(MHPlayer p : blue.getTeam()) {
				
				if(!p.isBoss()) {
				
					lore.add(ChatColor.WHITE + p.getPlayer().getName());
				
				}
				
			}
			
			
			if(red.getTeamsBuildMap() != null) {
				
				ore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "RED TEAM");
				ore.add(ChatColor.WHITE + "Coal Nodes Spawned: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodesSpawned(Material.COAL_ORE)); 
				ore.add(ChatColor.WHITE + "Iron Nodes Spawned: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodesSpawned(Material.IRON_ORE));
				ore.add(ChatColor.WHITE + "Diamond Nodes Spawned: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodesSpawned(Material.DIAMOND_ORE));
				
				ore.add(ChatColor.WHITE + "Total Coal Available: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodeAvailable(Material.COAL_ORE));
				ore.add(ChatColor.WHITE + "Total Iron Available: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodeAvailable(Material.IRON_ORE));
				ore.add(ChatColor.WHITE + "Total Diamond Available: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodeAvailable(Material.DIAMOND_ORE));
				ore.add(ChatColor.WHITE + "Total Cobblestone Available: " + ChatColor.BOLD + red.getTeamsBuildMap().getNodeAvailable(Material.COBBLESTONE));
				// A blank line separates this team's block from the next one.
				ore.add(ChatColor.WHITE + "" + ChatColor.BOLD + "");
				
			}
			
			if(blue.getTeamsBuildMap() != null) {
				
				ore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "BLUE TEAM");
				ore.add(ChatColor.WHITE + "Coal Nodes Spawned: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodesSpawned(Material.COAL_ORE));
				ore.add(ChatColor.WHITE + "Iron Nodes Spawned: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodesSpawned(Material.IRON_ORE));
				ore.add(ChatColor.WHITE + "Diamond Nodes Spawned: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodesSpawned(Material.DIAMOND_ORE));
				
				ore.add(ChatColor.WHITE + "Total Coal Available: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodeAvailable(Material.COAL_ORE));
				ore.add(ChatColor.WHITE + "Total Iron Available: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodeAvailable(Material.IRON_ORE));
				ore.add(ChatColor.WHITE + "Total Diamond Available: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodeAvailable(Material.DIAMOND_ORE));
				ore.add(ChatColor.WHITE + "Total Cobblestone Available: " + ChatColor.BOLD + blue.getTeamsBuildMap().getNodeAvailable(Material.COBBLESTONE));
				ore.add(ChatColor.WHITE + "" + ChatColor.BOLD + "");
				
				passives.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "RED TEAM");
				passives.add(ChatColor.WHITE + "Passives: " + ChatColor.BOLD + red.getTeamsBuildMap().getPassiveMobs());
				passives.add(ChatColor.WHITE + "" + ChatColor.BOLD + "");
				
				passives.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "BLUE TEAM");
				passives.add(ChatColor.WHITE + "Passives: " + ChatColor.BOLD + blue.getTeamsBuildMap().getPassiveMobs());
				
			}
			
			ore.add(ChatColor.WHITE + "" + ChatColor.BOLD + "");
			
		}
		
		ItemStack teamInfo = TUItems.createItem(Material.WITHER_SKELETON_SKULL, ChatColor.DARK_AQUA + "" + ChatColor.WHITE + "Team Info", lore);
		inf.addComponent(new TUIComponent(0, teamInfo));
		
		ItemStack oreInfo = TUItems.createItem(Material.COAL_ORE, ChatColor.DARK_AQUA + "" + ChatColor.WHITE + "Ore Info", ore);
		inf.addComponent(new TUIComponent(1, oreInfo));
		
		ItemStack passiveInfo = TUItems.createItem(Material.PORKCHOP, ChatColor.DARK_AQUA + "" + ChatColor.WHITE + "Passives Info", passives);
		inf.addComponent(new TUIComponent(2, passiveInfo));
		
		inf.openInterface(who);
		
	}
	
	/**
	 * Gets run when a game is won
	 */
	@EventHandler
	public void onWin(MHWinGameEvent e) {
		
		// Configured commands run only when MHMain.isFree is false.
		if(!MHMain.isFree) {
		
			// Each entry in "Win Commands" runs once for a non-boss player. An empty list runs
			// nothing.
			for(String s : MHMain.getPlugin().getConfig().getStringList("Win Commands")) {
				
				if(!e.getPlayer().isBoss()) {
					
					// The player is the command sender, so each command runs with that player's
					// permissions. For example, "give %PLAYER% diamond 1" becomes "give <name>
					// diamond 1".
					Bukkit.dispatchCommand(e.getPlayer().getPlayer(), s.replace("%PLAYER%", e.getPlayer().getPlayer().getName()));
					
				}
				
			}
		
		}
		
	}
	
	/**
	 * Gets run when a game is lost
	 */
	@EventHandler
	public void onWin(MHLoseGameEvent e) {
		
		if(!MHMain.isFree) {
		
			for(String s : MHMain.getPlugin().getConfig().getStringList("Lose Commands")) {
				
				if(!e.getPlayer().isBoss()) {
				
					// Entries in "Lose Commands" are dispatched exactly as written, with no
					// %PLAYER% substitution.
					Bukkit.dispatchCommand(e.getPlayer().getPlayer(), s);
				
				}
				
			}
		
		}
		
	}
	
}

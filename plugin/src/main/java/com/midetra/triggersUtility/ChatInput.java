package com.midetra.triggersUtility;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

// startMessage if NOT null is used to start the process of inputting
// the message can be displayed to the player for obvious reasons
// an example of this would be: Enter a damage amount in chat

// inputAction gets used later on after a message is entered, using the result
// use this to handle the input

public class ChatInput implements Listener{
	
	private String startMessage;
	private String numberMessage = ChatColor.RED + "An amount can only contain numbers, process aborted."; 
	private Player player;
	private UUID uuid;
	
	// Core data
	private boolean numbersonly = false;
	private Plugin plugin;
	
	// Management data
	private static HashMap<UUID, ChatInput> inputtingPlayers = new HashMap<UUID, ChatInput>();
	
	public ChatInput(Player player, String startMessage, boolean numbersonly, Plugin plugin){
		
		// Only one pending input per player. A new prompt unregisters the previous one without
		// calling its inputAction.
		if(inputtingPlayers.containsKey(player.getUniqueId())){
			
			inputtingPlayers.get(player.getUniqueId()).remove();
			
		}
		
		this.startMessage = startMessage;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
		this.numbersonly = numbersonly;
		this.player = player;
		this.uuid = player.getUniqueId();
		
		start();
		
		// Put into the map after start(), so the player is listed only once the prompt is shown.
		inputtingPlayers.put(uuid, this);
		
	}

	// MESSAGE FOR STARTING PROCESS OF INPUTTING
	public String getStartMessage() {
		return startMessage;
	}
	
	// WHETHER TO FILTER INPUT FOR ONLY NUMBERS
	public boolean isNumbersonly() {
		return numbersonly;
	}

	// SET NUMBER FILTER
	public void setNumbersonly(boolean numbersonly) {
		this.numbersonly = numbersonly;
	}


	// CALLED IN CONSTRUCTOR
	public void start() {
		
		if(player != null){
			
			player.closeInventory();
			
			player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
			
			if(startMessage !=  null){
				
				player.sendMessage(startMessage);
				
			}
			
		}
		
	}
	
	// WHEN A MESSAGE IS TYPED
	@EventHandler
    public void onChat(AsyncPlayerChatEvent event){
		
		if(player != null && player.equals(event.getPlayer())){
			
			// Cancelled so the answer is not broadcast as chat.
			event.setCancelled(true);
			
			// The chat event is fired off the main thread, so the input is handled one tick later
			// on the server thread.
			Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable(){

				@Override
				public void run() {
					
					String message = messageFilter(event.getMessage());
					
					if(isNumbersonly()){
						
						if(TUMaths.containsOnlyNumber(message)){
							
							inputAction(message);
							
						}else{
							
							event.getPlayer().sendMessage(numberMessage);
							
						}
						
					}else{
						
						inputAction(message);
						
					}
					// Any message ends the prompt, including a rejected non-number, so the player
					// must be prompted again.
					remove();
					
				}
				
			}, 1L);
			
		}
		
	}
	
	// PLAYER WHO IS USING IT LEAVES
	@EventHandler
	public void onQuit(PlayerQuitEvent event){
		
		// Quitting drops the prompt without calling inputAction.
		if(event.getPlayer().equals(player)){
			
			remove();
			
		}
		
	}
	
	// PROCESS THE INPUT
	public void inputAction(String message){

		
		
	}
	
	// FILTER MESSAGE
	public String messageFilter(String message){
		
		return message;
		
	}
	
	public static boolean isInputting(Player player){
		
		return inputtingPlayers.containsKey(player.getUniqueId());
		
	}

	// SET NUMBER MESSAGE
	public void setNumberMessage(String numberMessage) {
		this.numberMessage = numberMessage;
	}
	
	public void remove(){
		
		inputtingPlayers.remove(uuid);
		// Clearing player makes onChat ignore any event already queued before unregistering.
		player = null;
		
		HandlerList.unregisterAll(this);
		
		System.gc();
		
	}
	
}

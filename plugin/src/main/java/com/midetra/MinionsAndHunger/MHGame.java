/*
 * Runs one Minions & Hunger match between a red and a blue team, either on a map paired with a
 * linked map or on a single boss map that both teams share. The constructor ties both teams and
 * maps to the game, registers it in MHGameHandler.mhGames under a numbered name and moves the
 * phase from "Setup" to "Lobby". startGame clears entities on both maps, sets up each team's
 * players, decks, hands, rifts and ore nodes, then fires MHGameStartEvent. setRoundTimer turns a
 * countdown at -1 or below into the next round and fires MHRoundStartEvent. The broadcast methods
 * reach non-boss team members plus online spectators of this game.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.MinionsAndHunger.Events.MHGameStartEvent;
import com.midetra.MinionsAndHunger.Events.MHRoundStartEvent;
import com.midetra.MinionsAndHunger.MHBoss.MHBoss;
import com.midetra.MinionsAndHunger.MHBoss.MHBossDecks;
import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MHGame
{
  /**
   * Map passed to the constructor; in a non-boss game the red team builds here and the blue team
   * builds on its linked map.
   */
  private MHMap mapSet;
  private MHTeam redTeam;
  private MHTeam blueTeam;
  
  /**
   * Set to "Setup" while the constructor runs and to "Lobby" once it finishes; later values come
   * only from setPhase.
   */
  private String phase;
  private int startTimer = 20;
  private int endTimer = 20;
  /**
   * Full length of each round, used to refill roundTimer on rollover; replaced by the "Round
   * Timer" config value unless MHMain.isFree is set.
   */
  private int roundTime = 120;
  /**
   * The field initializer copies the default roundTime, so the constructor copies it again after
   * loading config and then adds 30 for a longer first round, e.g. 120 becomes 150.
   */
  private int roundTimer = roundTime;
  /**
   * Starts at 0 and rises by one each time setRoundTimer rolls over.
   */
  private int round = 0;
  private boolean ranked = false;
  private boolean gameOver = false;
  
  private String name;
  private MHBoss boss;
  
  public MHGame(MHMap map)
  {
    // The boss is stored before the teams are built, so it is already set when anything reads
    // getBoss during setup.
    if (map.isBossMap()) {
      setBoss(map.getBoss());
    }
    this.phase = "Setup";
    this.mapSet = map;
    this.redTeam = new MHTeam("Red Team", this, map);
    // A normal map puts blue on the linked map; a boss map puts both teams on the same map.
    if (!map.isBossMap()) {
      this.blueTeam = new MHTeam("Blue Team", this, map.getLinkedMap());
    } else {
      this.blueTeam = new MHTeam("Blue Team", this, map);
    }
    // Both maps point back to this game so map-side code can find it; a boss map has no linked map
    // to update.
    map.setGame(this);
    if (!map.isBossMap()) {
      map.getLinkedMap().setGame(this);
    }
    this.phase = "Lobby";
    // The name uses the count before it is incremented, e.g. gameCount 2 gives "Game 3" and leaves
    // the count at 3.
    this.name = ("Game " + (MHGameHandler.gameCount + 1));
    MHGameHandler.mhGames.put(this.name, this);
    MHGameHandler.gameCount += 1;
    if (!MHMain.isFree)
    {
      this.roundTime = MHMain.getPlugin().getConfig().getInt("Round Timer");
      this.roundTimer = this.roundTime;
    }
    // The extra 30 applies only to the first round, because rollover in setRoundTimer refills from
    // roundTime without it.
    this.roundTimer += 30;
  }
  
  public MHMap getMapSet()
  {
    return this.mapSet;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public boolean isRanked()
  {
    return this.ranked;
  }
  
  public void setRanked(boolean value)
  {
    this.ranked = value;
  }
  
  /**
   * Matching is by substring, so "Red", "Red Team" or any name containing either word works; a
   * name with neither returns null.
   */
  public MHTeam getTeam(String name)
  {
    if (name.contains("Red")) {
      return this.redTeam;
    }
    if (name.contains("Blue")) {
      return this.blueTeam;
    }
    return null;
  }
  
  /**
   * Any team whose name lacks "Red" counts as blue, so the result is always the red team or the
   * blue team.
   */
  public MHTeam getOtherTeam(MHTeam team)
  {
    if (team.getTeamName().contains("Red")) {
      return getTeam("Blue");
    }
    return getTeam("Red");
  }
  
  /**
   * Builds a new list on every call, red team first and blue team second.
   */
  public ArrayList<MHTeam> getTeams()
  {
    ArrayList<MHTeam> teams = new ArrayList();
    teams.add(getTeam("Red Team"));
    teams.add(getTeam("Blue Team"));
    return teams;
  }
  
  /**
   * Team members flagged as boss are skipped; the title uses 20 ticks fade-in, 40 ticks stay and
   * 20 ticks fade-out, and the optional sound plays at volume and pitch 0.5.
   */
  public void sendTitleMessage(String mainMessage, String secondMessage, Sound sound)
  {
    for (MHPlayer mhPlayer : this.redTeam.getTeam())
    {
      if (mhPlayer.isBoss()) {
        continue;
      }
      mhPlayer.getPlayer().sendTitle(mainMessage, secondMessage, 20, 40, 20);
      if (sound != null) {
        mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), sound, 0.5F, 0.5F);
      }
    }
    for (MHPlayer mhPlayer : this.blueTeam.getTeam())
    {
      if (mhPlayer.isBoss()) {
        continue;
      }
      mhPlayer.getPlayer().sendTitle(mainMessage, secondMessage, 20, 40, 20);
      if (sound != null) {
        mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), sound, 0.5F, 0.5F);
      }
    }
    // Iterates over a copy of the spectator keys so the map can change meanwhile, and sends only
    // to spectators mapped to this game whose Player is online.
    for (UUID uuid : new ArrayList<UUID>(MHMatchMaking.playersSpectating.keySet())) {
      if (MHMatchMaking.playersSpectating.get(uuid).equals(this))
      {
        Player player = Bukkit.getPlayer(uuid);
        if ((player != null) && (player.isOnline()))
        {
          player.getPlayer().sendTitle(mainMessage, secondMessage, 20, 40, 20);
          if (sound != null) {
            player.getPlayer().playSound(player.getPlayer().getLocation(), sound, 0.5F, 0.5F);
          }
        }
      }
    }
  }
  
  /**
   * Same recipients as sendTitleMessage, but sends a chat line with the bold "[M&H] " prefix.
   */
  public void sendGameMessage(String message, Sound sound)
  {
    for (MHPlayer mhPlayer : this.redTeam.getTeam()) {
      if (!mhPlayer.isBoss())
      {
        mhPlayer.getPlayer().sendMessage(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[M&H] " + ChatColor.WHITE + message);
        if (sound != null) {
          mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), sound, 0.5F, 0.5F);
        }
      }
    }
    for (MHPlayer mhPlayer : this.blueTeam.getTeam()) {
      if (!mhPlayer.isBoss())
      {
        mhPlayer.getPlayer().sendMessage(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[M&H] " + ChatColor.WHITE + message);
        if (sound != null) {
          mhPlayer.getPlayer().playSound(mhPlayer.getPlayer().getLocation(), sound, 0.5F, 0.5F);
        }
      }
    }
    for (UUID uuid : new ArrayList<UUID>(MHMatchMaking.playersSpectating.keySet())) {
      if (MHMatchMaking.playersSpectating.get(uuid).equals(this))
      {
        Player player = Bukkit.getPlayer(uuid);
        if ((player != null) && (player.isOnline()))
        {
          player.getPlayer().sendMessage(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[M&H] " + ChatColor.WHITE + message);
          if (sound != null) {
            player.getPlayer().playSound(player.getPlayer().getLocation(), sound, 0.5F, 0.5F);
          }
        }
      }
    }
  }
  
  /**
   * Each recipient gets the prefixed message with a hover tooltip showing the card item from
   * MHCardIndex.getItemCard(card, false).
   */
  public void sendGameMessageItemStack(String message, MHCard card)
  {
    for (MHPlayer mhPlayer : this.redTeam.getTeam()) {
      if (!mhPlayer.isBoss()) {
        sendItemTooltipMessage(mhPlayer.getPlayer(), ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[M&H] " + ChatColor.WHITE + message, MHCardIndex.getItemCard(card, false));
      }
    }
    for (MHPlayer mhPlayer : this.blueTeam.getTeam()) {
      if (!mhPlayer.isBoss()) {
        sendItemTooltipMessage(mhPlayer.getPlayer(), ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[M&H] " + ChatColor.WHITE + message, MHCardIndex.getItemCard(card, false));
      }
    }
    for (UUID uuid : new ArrayList<UUID>(MHMatchMaking.playersSpectating.keySet())) {
      if (MHMatchMaking.playersSpectating.get(uuid).equals(this))
      {
        Player player = Bukkit.getPlayer(uuid);
        if ((player != null) && (player.isOnline())) {
          sendItemTooltipMessage(player.getPlayer(), ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "[M&H] " + ChatColor.WHITE + message, MHCardIndex.getItemCard(card, false));
        }
      }
    }
  }
  
  /**
   * The item is turned into JSON through MHMain.hook; if that returns null, the player gets
   * nothing, not even the plain text.
   */
  public static void sendItemTooltipMessage(Player player, String message, ItemStack item)
  {
    String itemJson = MHMain.hook.convertItemStackToJsonRegular(item);
    if (itemJson != null)
    {
      BaseComponent[] hoverEventComponents = {new TextComponent(itemJson)};
      HoverEvent event = new HoverEvent(HoverEvent.Action.SHOW_ITEM, hoverEventComponents);
      TextComponent component = new TextComponent(message);
      component.setHoverEvent(event);
      player.spigot().sendMessage(component);
    }
  }
  
  /**
   * Same behaviour for a list of players; the JSON conversion runs again for each player, and a
   * null result skips only that player.
   */
  public static void sendItemTooltipMessage(ArrayList<Player> players, String message, ItemStack item)
  {
    for (Player player : players)
    {
      String itemJson = MHMain.hook.convertItemStackToJsonRegular(item);
      if (itemJson != null)
      {
        BaseComponent[] hoverEventComponents = {new TextComponent(itemJson)};
        HoverEvent event = new HoverEvent(HoverEvent.Action.SHOW_ITEM, hoverEventComponents);
        TextComponent component = new TextComponent(message);
        component.setHoverEvent(event);
        player.spigot().sendMessage(component);
      }
    }
  }
  
  /**
   * Combines red then blue members and keeps only entries whose Player is non-null, each Player
   * added once.
   */
  public ArrayList<Player> getPlayers()
  {
    ArrayList<MHPlayer> mhPlayers = this.redTeam.getTeam();
    mhPlayers.addAll(this.blueTeam.getTeam());
    ArrayList<Player> players = new ArrayList();
    for (MHPlayer mPlayer : mhPlayers)
    {
      Player p = mPlayer.getPlayer();
      if ((p != null) && (!players.contains(p))) {
        players.add(p);
      }
    }
    return players;
  }
  
  public int getStartTimer()
  {
    return this.startTimer;
  }
  
  public String getPhase()
  {
    return this.phase;
  }
  
  public void setPhase(String value)
  {
    this.phase = value;
  }
  
  public void setStartTimer(int value)
  {
    this.startTimer = value;
  }
  
  public int getRoundTimer()
  {
    return this.roundTimer;
  }
  
  /**
   * A value of -1 or below starts a new round: the timer refills to roundTime, the round count
   * rises and MHRoundStartEvent fires. For example, with roundTime 120, setting -1 leaves the
   * timer at 120 and moves the round from 0 to 1.
   */
  public void setRoundTimer(int value)
  {
    this.roundTimer = value;
    if (value <= -1)
    {
      this.roundTimer = this.roundTime;
      this.round += 1;
      Bukkit.getPluginManager().callEvent(new MHRoundStartEvent(this));
    }
  }
  
  public int getRound()
  {
    return this.round;
  }
  
  public int getRoundLength()
  {
    return this.roundTime;
  }
  
  /**
   * Entities are cleared on both maps before any team is set up, and the start event fires only
   * after both teams are fully prepared.
   */
  public void startGame()
  {
    this.mapSet.cleanupEntities();
    this.mapSet.getLinkedMap().cleanupEntities();
    startTeam(getTeam("Red Team"));
    startTeam(getTeam("Blue Team"));
    Bukkit.getPluginManager().callEvent(new MHGameStartEvent(this));
  }
  
  /**
   * Sets up every member of one team: resets lantern heat, starts a fresh game record, teleports
   * online players one block above the spawn of the team's build map, saves and clears their
   * stats, sets mana, hands out the deck and draws the opening hand.
   */
  private void startTeam(MHTeam team)
  {
    for (MHPlayer mhPlayer : team.getTeam())
    {
      boolean naturals = true;
      mhPlayer.setLanternHeat(0);
      mhPlayer.setCurrentRecord(new MHGameRecord(mhPlayer, team.getGame().getMapSet().getName()));
      Player player = mhPlayer.getPlayer();
      if (player != null)
      {
        player.closeInventory();
        // The join location is recorded before the teleport, so it holds where the player stood in
        // the lobby.
        mhPlayer.setJoinLocation(player.getLocation());
        Location loc = team.getTeamsBuildMap().getSpawn();
        loc.setY(loc.getY() + 1.0D);
        player.teleport(loc);
        player.playSound(player.getLocation(), Sound.valueOf("BLOCK_BEACON_POWER_SELECT"), 1.0F, 1.0F);
      }
      mhPlayer.setInGame(true);
      // Stats are stored before they are cleared, so the saved copy holds the player's state from
      // before the game.
      mhPlayer.storeMCStats();
      mhPlayer.clearPlayerStats();
      int startingMana = 1;
      if (!MHMain.isFree) {
        startingMana = MHMain.getPlugin().getConfig().getInt("Starting Mana");
      }
      mhPlayer.setMana(startingMana);
      // A member with an online Player gets the hand book in slot 0 and the deck they were
      // editing; a member with no Player is treated as the boss and gets the boss deck, then the
      // difficulty's boss changes.
      if (player != null)
      {
        player.getInventory().setItem(0, TUItems.createItem(Material.ENCHANTED_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Your Hand " + ChatColor.WHITE + "(Right Click to Open)", null));
        giveDeck(MHCollectionHandler.playersDeckEditing.get(mhPlayer.getUUID()), mhPlayer);
      }
      else
      {
        giveDeck(MHBossDecks.getDeck(mhPlayer.getGame().getBoss()), mhPlayer);
        mhPlayer.getGame().getBoss().getDifficulty().applyBossChanges(mhPlayer.getGame().getBoss());
      }
      MHGameHandler.summonPassives(mhPlayer, naturals);
      naturals = false;
      int draws = 5;
      if (!MHMain.isFree) {
        draws = MHMain.getPlugin().getConfig().getInt("Starting Hand Size");
      }
      // Draws stop at seven cards in hand. For example, if giveDeck already put 4 cards in hand
      // and draws is 5, only three attempts draw and the last two do nothing.
      for (int c = 0; c < draws; c++) {
        if (mhPlayer.getHand().size() < 7) {
          MHGameHandler.drawCard(mhPlayer);
        }
      }
    }
    // The rift is opened once per team, after all its members are set up.
    openRift(team);
    // Only non-boss teams get ore nodes: iron first, then coal, 10 of each by default or the
    // config values.
    if (!team.isBossTeam())
    {
      int coalNodes = 10;
      if (!MHMain.isFree) {
        coalNodes = MHMain.getPlugin().getConfig().getInt("Starting Coal Nodes");
      }
      int ironNodes = 10;
      if (!MHMain.isFree) {
        ironNodes = MHMain.getPlugin().getConfig().getInt("Starting Iron Nodes");
      }
      for (int c = 0; c < ironNodes; c++) {
        team.getTeamsBuildMap().spawnNode(Material.IRON_ORE, false, null);
      }
      for (int c = 0; c < coalNodes; c++) {
        team.getTeamsBuildMap().spawnNode(Material.COAL_ORE, false, null);
      }
    }
  }
  
  /**
   * In a boss game, a team containing a boss-flagged member opens a closed rift on the map linked
   * to its build map, and any other team opens the boss map's rift. Without a boss, the opener's
   * linked map opens one of its closed rifts. If no closed rift remains, nothing happens.
   */
  public void openRift(MHTeam opener)
  {
    MHBoss boss = opener.getGame().getBoss();
    MHMap map = opener.getTeamsBuildMap().getLinkedMap();
    if (boss != null)
    {
      boolean isBossTeam = false;
      for (MHPlayer mPlayer : opener.getTeam()) {
        if (mPlayer.isBoss())
        {
          isBossTeam = true;
          break;
        }
      }
      if (isBossTeam)
      {
        Location rift = map.getClosedRift();
        if (rift != null) {
          map.openRift(rift, false);
        }
      }
      else
      {
        boss.getBossMap().openRift();
      }
    }
    else
    {
      Location rift = map.getClosedRift();
      if (rift != null) {
        map.openRift(rift, false);
      }
    }
  }
  
  /**
   * Reads card entries from the deck item's lore: every line after the one containing "Minions &
   * Hunger Game Deck" with more than one character names a card. The name is the colour-stripped
   * text before " (", and "[G]" in the line sets the second lookup flag. Each card's copy count
   * comes from MHCardIndex.cardCountInDeck. The deck is shuffled once all cards are placed.
   */
  public void giveDeck(ItemStack deck, MHPlayer player)
  {
    ArrayList<String> lore = (ArrayList)deck.getItemMeta().getLore();
    boolean skip = false;
    for (String loreLine : new ArrayList<String>(lore))
    {
      if (!skip)
      {
        if (loreLine.contains("Minions & Hunger Game Deck")) {
          skip = true;
        }
      }
      else if (loreLine.length() > 1)
      {
        MHCard card = MHCardIndex.getDisplayCard(ChatColor.stripColor(loreLine.split(" \\(")[0]), loreLine.contains("[G]"));
        int dAmount = MHCardIndex.cardCountInDeck(deck, card);
        // Start cards never enter the hand or deck: each one gives a random item at once and is
        // logged once as played, whatever its copy count.
        if ((card.getName().equals("Torched Start")) || (card.getName().equals("Laborer Start")) || (card.getName().equals("Chained Start")) || (card.getName().equals("Supplied Start")))
        {
          if (card.getName().equals("Laborer Start"))
          {
            Material mat = null;
            // Each rolled value picks one item: 0 gives a stone axe, 1 a wooden pickaxe, 2 a stone
            // sword.
            int chosen = TUMaths.rollRange(0, 2);
            if (chosen == 0) {
              mat = Material.STONE_AXE;
            }
            if (chosen == 1) {
              mat = Material.WOODEN_PICKAXE;
            }
            if (chosen == 2) {
              mat = Material.STONE_SWORD;
            }
            // An online player gets the message, a sound and the item; a member with no Player
            // gets the item only if boss-flagged, and it goes into the boss inventory.
            if (player.getPlayer() != null)
            {
              player.sendMessage(MHMain.messages.getString("LaborerStart"));
              player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
              player.getPlayer().getInventory().addItem(new ItemStack(mat));
            }
            else if (player.isBoss())
            {
              this.boss.getInventory().addItem(new ItemStack(mat));
            }
          }
          if (card.getName().equals("Chained Start"))
          {
            Material mat = null;
            int chosen = TUMaths.rollRange(0, 3);
            if (chosen == 0) {
              mat = Material.CHAINMAIL_BOOTS;
            }
            if (chosen == 1) {
              mat = Material.CHAINMAIL_LEGGINGS;
            }
            if (chosen == 2) {
              mat = Material.CHAINMAIL_CHESTPLATE;
            }
            if (chosen == 3) {
              mat = Material.CHAINMAIL_HELMET;
            }
            if (player.getPlayer() != null)
            {
              player.sendMessage(MHMain.messages.getString("ChainedStart"));
              player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
              player.getPlayer().getInventory().addItem(new ItemStack(mat));
            }
            else if (player.isBoss())
            {
              this.boss.getInventory().addItem(new ItemStack(mat));
            }
          }
          if (card.getName().equals("Supplied Start"))
          {
            Material mat = null;
            // The roll picks both the material and the stack size, e.g. a roll of 1 gives coal
            // with an amount rolled between 4 and 6.
            int chosen = TUMaths.rollRange(0, 3);
            int amount = 1;
            if (chosen == 0)
            {
              mat = Material.IRON_ORE;
              amount = TUMaths.rollRange(6, 10);
            }
            if (chosen == 1)
            {
              mat = Material.COAL;
              amount = TUMaths.rollRange(4, 6);
            }
            if (chosen == 2)
            {
              mat = Material.COBBLESTONE;
              amount = TUMaths.rollRange(6, 7);
            }
            if (chosen == 3)
            {
              mat = Material.BRICKS;
              amount = TUMaths.rollRange(7, 10);
            }
            if (player.getPlayer() != null)
            {
              player.sendMessage(MHMain.messages.getString("SuppliedStart"));
              player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
              player.getPlayer().getInventory().addItem(new ItemStack(mat, amount));
            }
            else if (player.isBoss())
            {
              this.boss.getInventory().addItem(new ItemStack(mat, amount));
            }
          }
          if (card.getName().equals("Torched Start"))
          {
            if (player.getPlayer() != null)
            {
              player.sendMessage(MHMain.messages.getString("TorchedStart"));
              player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1.0F, 1.0F);
              player.getPlayer().getInventory().addItem(new ItemStack(Material.TORCH, TUMaths.rollRange(2, 4)));
            }
            else if (player.isBoss())
            {
              this.boss.getInventory().addItem(new ItemStack(Material.TORCH, TUMaths.rollRange(2, 4)));
            }
          }
          player.addPlayedCard(card, 1);
        }
        else if ((card.getName().equals("Tool Cache")) || (card.getName().equals("Building Cache")) || (card.getName().equals("Written Prophecy")) || (card.getName().equals("Divine Divination")) || (card.getName().equals("Supply Signal")) || (card.getName().equals("Redstone Veins")) || (card.getName().equals("Rift Portal")) || (card.getName().equals("Erosion")))
        {
          boolean oneCopy = false;
          if (card.getName().equals("Redstone Veins")) {
            oneCopy = true;
          }
          if (card.getName().equals("Rift Portal")) {
            oneCopy = true;
          }
          if (card.getName().equals("Erosion")) {
            oneCopy = true;
          }
          int amountAddedToHand = 0;
          for (int c = 0; c < dAmount; c++) {
            if (player.getHand().size() < 7)
            {
              if (oneCopy)
              {
                if (amountAddedToHand <= 0)
                {
                  player.addHandCard(card, 1);
                  amountAddedToHand++;
                }
                else
                {
                  player.addDeckCard(card, 1);
                }
              }
              else
              {
                player.addHandCard(card, 1);
                amountAddedToHand++;
              }
            }
            else {
              player.addDeckCard(card, 1);
            }
          }
        }
        else
        {
          // Every other card goes straight into the deck with all its copies.
          player.addDeckCard(card, dAmount);
        }
      }
    }
    player.shuffleDeck();
  }
  
  public boolean isGameOver()
  {
    return this.gameOver;
  }
  
  public void setGameOver(boolean gameOver)
  {
    this.gameOver = gameOver;
  }
  
  public int getEndTimer()
  {
    return this.endTimer;
  }
  
  public void setEndTimer(int endTimer)
  {
    this.endTimer = endTimer;
  }
  
  public MHBoss getBoss()
  {
    return this.boss;
  }
  
  /**
   * Private, and called only from the constructor, so the boss is fixed for the life of the game.
   */
  private void setBoss(MHBoss boss)
  {
    this.boss = boss;
  }
}

/*
 * Keeps a catalog of card definitions in static maps keyed by card name, builds one normal and one
 * golden display card for each name, and tags those cards with effects. Other code reads card data
 * back by name, turns display cards into paper items whose lore carries that data, and recognises
 * cards, decks and packs from their lore lines. A deck is a book whose lore has a "Deck Size:
 * n/30" line at index 0, a marker line, and one line per distinct card, with an " xN" suffix when
 * it holds several copies. createBaseSet must run before any display-card lookup, random draw or
 * preset deck can return a card. Packs open into a nine-slot inventory holding one card of the
 * guaranteed rarity and four random cards.
 */
package com.midetra.MinionsAndHunger;

import com.midetra.triggersUtility.TUItems;
import com.midetra.triggersUtility.TUMaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Everything here is static except getCardCollectionString(MHCard, int), so the catalog is shared
 * by all callers and lasts as long as the class is loaded.
 */
public class MHCardIndex {

	/**
	 * Maps name to description. isCard and getItemCard use its key set to decide whether a name is
	 * registered.
	 */
	private static HashMap<String, String> MHDesc = new HashMap<String, String>();
	/**
	 * Maps name to mana cost. getCardMana unboxes the stored value, so it must only be given a
	 * registered name, or it throws a NullPointerException.
	 */
	private static HashMap<String, Integer> MHCost = new HashMap<String, Integer>();
	/**
	 * Maps name to type ("Minion", "Spell" or "Supply"). createBaseSet builds display cards from
	 * this map's key set.
	 */
	private static HashMap<String, String> MHType = new HashMap<String, String>();
	/**
	 * Maps name to rarity. The string chooses the colour in getRarityColor and the copy limit in
	 * canAddCardToDeck, so only "Common", "Rare", "Epic" and "Legendary" behave as distinct tiers.
	 */
	private static HashMap<String, String> MHRarity = new HashMap<String, String>();
	/**
	 * Maps name to set. randomCard and therefore card packs filter on it.
	 */
	private static HashMap<String, String> MHSet = new HashMap<String, String>();
	/**
	 * Filled only by the overloads that take a tribe. Names registered without a tribe have no
	 * entry, so getTribe returns null and the item has no Tribe lore line.
	 */
	private static HashMap<String, String> MHTribe = new HashMap<String, String>();

	//contains if its gold or not
	public static HashMap<String, MHCard> MHDisplayCards = new HashMap<String, MHCard>();

	/**
	 * Filled only by the eight-argument overload, and so only for some minion cards. getEntityType
	 * returns null for every other name.
	 */
	private static HashMap<String, EntityType> MHEntType = new HashMap<String, EntityType>();

	/**
	 * Registers the base cards, then builds the display cards from every registered name, then
	 * attaches effects. That order matters: effects are set on the display cards, so the cards
	 * must exist first.
	 */
	public static void createBaseSet(){
		String set = "Classic";


		// Minions that spawn a mob use the eight-argument overload, which records both the tribe
		// and the entity type.
		addCard("Zombie", "Common", "Summon a zombie each wave.", "Minion", 1, set, "Zombie", EntityType.ZOMBIE);

		addCard("Zombies!", "Common", "Summon 4 zombies each wave.", "Minion", 2, set, "Zombie", EntityType.ZOMBIE);

		addCard("Horde", "Epic", "Summon 10 zombies each wave.", "Minion", 6, set, "Zombie", EntityType.ZOMBIE);

		addCard("Skeleton", "Common", "Summon a skeleton each wave.", "Minion", 3, set, "Skeleton", EntityType.SKELETON);

		addCard("Wither Skeleton", "Rare", "Summon a wither skeleton each wave.", "Minion", 5, set, "Skeleton", EntityType.WITHER_SKELETON);

		addCard("Spider", "Common", "Summon a spider each wave.", "Minion", 1, set, "Spider", EntityType.SPIDER);

		addCard("Spiders!", "Common", "Summon 3 spiders each wave.", "Minion", 3, set, "Spider", EntityType.SPIDER);

		addCard("Husk", "Rare", "Summon a husk each wave.", "Minion", 2, set, "Zombie", EntityType.HUSK);

		addCard("Husks!", "Epic", "Summon 3 husks each wave.", "Minion", 5, set, "Zombie", EntityType.HUSK);

		addCard("Blaze", "Rare", "Summon a blaze each wave.", "Minion", 5, set, "Nether", EntityType.BLAZE);

		addCard("Witch", "Epic", "Summon a witch each wave.", "Minion", 5, set, "Witch", EntityType.WITCH);

		//Spells

		addCard("Famine", "Epic", "All zombies next wave are husks.", "Spell", 3, set, "Zombie");
		// Tribe spells use the seven-argument overload, so they get a tribe but no entity type.
		addCard("Blizzard", "Epic", "All skeletons next wave are strays and only for the next round your opponents map will become quite a bit colder.", "Spell", 4, set, "Skeleton");
		addCard("Venom Strike", "Rare", "Spiders next wave are cave spiders.", "Spell", 4, set, "Spider");

		// Spells with neither a tribe nor an entity use the six-argument overload, which writes
		// only the five base maps.
		addCard("Starve", "Rare", "Cast hunger on your opponent and instantly remove hunger from them.", "Spell", 3, set);
		addCard("Feast!", "Epic", "Regain 6 hunger instantly.", "Spell", 5, set);

		addCard("Rift Portal", "Common", "Create a rift for your minions to spawn from. Can also summon Corruption Beasts around it. One copy starts in your hand.", "Spell", 1, set);
		addCard("Rift Surge", "Rare", "Creates two rifts for your minions to spawn from. Can also summon Corruption Beasts around it.", "Spell", 3, set);
		addCard("Brutality", "Epic", "Increase your minions damage by 50%.", "Spell", 4, set);
		addCard("Strength", "Epic", "Increase your minions damage reduction by 30%.", "Spell", 3, set);

		addCard("Corpse Climb", "Rare", "1x Zombies that die drop gravel. 2x Zombie gravel has a chance to spawn maggots. 4x Zombie gravel has a chance to reanimate the fallen minion.", "Spell", 2, set, "Zombie");

		addCard("Maggots", "Epic", "When your zombies die they have a chance to spawn silverfish.", "Spell", 3, set, "Zombie");

		// Cost values are not capped anywhere here. Whatever number is registered is shown in the
		// lore and the deck line.
		addCard("Zerg Rush", "Legendary", "Duplicate your minion wave and keep the additions for the rest of the game.", "Spell", 16, set);

		addCard("Extinction", "Legendary", "Kill all of your opponents passive minions when played and limit their passive spawns to half each round.", "Spell", 7, set);

		addCard("Lightning Storm", "Legendary", "Lightning strikes your oppnents build zone and causes massive damage.", "Spell", 5, set);

		addCard("Meteor Storm", "Legendary", "Meteors crash into your opponents build zone spawning blazes.", "Spell", 6, set);

		//Supply

		addCard("Swine", "Epic", "Spawn 2 pigs in non corrupted zones each wave.", "Supply", 4, set);

		addCard("Chickens?", "Rare", "Spawn 1-3 chicken in a non corrupted zone each wave.", "Supply", 3, set);

		addCard("Cow", "Common", "Spawn 1 cow in a non corrupted zone each wave.", "Supply", 1, set);

		addCard("Coal Veins", "Common", "Spawn coal nodes with coal blocks in non corrupted zones.", "Supply", 1, set);

		addCard("Redstone Veins", "Common", "Spawn redstone nodes in non corrupted zones. One copy starts in your hand.", "Supply", 1, set);

		addCard("Iron Veins", "Common", "Spawn iron nodes in some non corrupted zones.", "Supply", 1, set);

		addCard("Diamond Veins", "Common", "Spawn a diamond node in a non corrupted zones.", "Supply", 4, set);

		addCard("Lapis Veins", "Common", "Spawn a lapis node in a non corrupted zone", "Supply", 1, set);

		addCard("Loot Crate", "Common", "Spawn a random loot crate in any zone.", "Supply", 1, set);

		addCard("Air Drop", "Rare", "Spawn 3 random loot crates in any zone.", "Supply", 4, set);

		addCard("Power Draw", "Common", "Discard a random card and draw two cards.", "Supply", 1, set);

		addCard("Top Deck", "Epic", "Draw a card, if you have no cards in your hand draw another.", "Supply", 2, set);

		addCard("Minion Rush", "Rare", "Draw a card, if its a minion draw another.", "Supply", 2, set);

		addCard("Rift Plague", "Epic", "Rifts now spread corruption 50% faster. This also increases the chances of Corruption Beasts spawning for your opponent.", "Spell", 2, set);

		addCard("Monster Hunt", "Epic", "Summons a Wither Skeleton 'Monster' in your area, kill it to draw three cards.", "Supply", 3, set);

		addCard("Monster Slayer", "Epic", "Kill 15 enemy minions, then draw 2 cards as a reward.", "Supply", 2, set);

		addCard("Vivid Nightmare", "Epic", "All zombies, husks and pigmen next wave are babies.", "Spell", 6, set);

		addCard("Loot Corpse", "Rare", "Draw two 'zombie' cards.", "Supply", 2, set, "Zombie");

		addCard("Rising Dead", "Legendary", "Your zombies have a 20% chance to cast 'Zombie' when they die for you.", "Spell", 4, set, "Zombie");

		// The entity type is just the base mob. The display name and entity type are stored
		// separately, so many names can share one type.
		addCard("Zombie Juggernaut", "Rare", "Spawns a very strong Zombie Juggernaut each wave.", "Minion", 3, set, "Zombie", EntityType.ZOMBIE);

		addCard("Deathweb", "Epic", "When your spiders die, they spawn a web around them.", "Spell", 3, set, "Spider");

		addCard("Orb Weavers", "Rare", "Your spiders attacks have a chance to create webs on their targets.", "Spell", 5, set);

		addCard("Tarantula", "Epic", "A deadly spider, it's poisoness and very strong.", "Minion", 4, set, "Spider", EntityType.SPIDER);

		addCard("Black Widow", "Legendary", "This powerful spider will kill any player it damages.", "Minion", 10, set, "Spider", EntityType.SPIDER);

		addCard("Trap Door Spider", "Epic", "This spider is buried somewhere, its very lethal when found.", "Minion", 7, set, "Spider", EntityType.SPIDER);

		// Cards in this block are registered only when MHMain.isFree is false. In a free build
		// they get no display cards, so getDisplayCard returns null for them and randomCard can
		// never draw them.
		if (!MHMain.isFree){
			addCard("Huntsman", "Rare", "An invisible spider with increased damage.", "Minion", 4, set, "Spider", EntityType.SPIDER);

			addCard("Corrosive Web", "Epic", "Your spider webs now deal damage.", "Spell", 3, set);

			addCard("Laborer Start", "Legendary", "Get a random stone tool or wooden pickaxe.", "Supply", 1, set);

			addCard("Chained Start", "Legendary", "Get a chainmail armor piece.", "Supply", 1, set);

			addCard("Supplied Start", "Legendary", "Get some random resources.", "Supply", 1, set);

			addCard("Torched Start", "Legendary", "Get a 1-2 torches.", "Supply", 1, set);

			addCard("Tool Cache", "Epic", "Get a random golden tool.", "Supply", 1, set);

			addCard("Building Cache", "Rare", "Get some random building materials.", "Supply", 2, set);

			addCard("Supply Lines", "Epic", "Draw 3 supply cards.", "Supply", 5, set);

			addCard("Shuffle Fate", "Common", "Draw a card, then shuffle your deck.", "Supply", 1, set);

			addCard("Written Prophecy", "Epic", "Get a book with the order your cards will be drawn, in this moment.", "Supply", 3, set);

			addCard("Divine Divination", "Epic", "Get a book with the order your enemies cards will be, in this moment.", "Supply", 3, set);

			addCard("Skeleton Knight", "Common", "Summon a skeleton knight each wave.", "Minion", 4, set, "Skeleton", EntityType.SKELETON);

			addCard("Skeleton King", "Legendary", "Summon a skeleton king, he empowers nearby skeletons.", "Minion", 6, set, "Skeleton", EntityType.SKELETON);

			addCard("Grim Reaper", "Legendary", "This minion will resummon any minion that dies near it.", "Minion", 5, set, "Skeleton", EntityType.SKELETON);

			addCard("Form Skin", "Rare", "Your skeletons next wave will form into random minion cards.", "Spell", 4, set, "Skeleton");

			addCard("Reanimation", "Rare", "Your skeletons and pigmen have a chance to reanimate after they die.", "Spell", 5, set);

			addCard("Skeleton Key", "Epic", "Only considered 'played' if you played Skeleton King.", "Supply", 2, set, "Skeleton");

			addCard("King's Loot", "Legendary", "Spawn an ancient crate. Can only be played if Skeleton Key was played.", "Supply", 3, set, "Skeleton");

			addCard("Skeleton Army", "Legendary", "Summon the skeleton army around the map, requires the King's Crown.", "Spell", 10, set, "Skeleton");

			addCard("Skelemancy", "Rare", "Draw two 'skeleton' cards.", "Supply", 2, set, "Skeleton");

			addCard("A Game of Hunger", "Rare", "At the start of each wave, all players lose 3 hunger.", "Spell", 1, set);

			addCard("Ritual", "Common", "Currency for Witches, requires a witch in your wave to count as played.", "Spell", 1, set);

			addCard("Sacrifice", "Rare", "Remove a non-witch minion card from your wave. (Must remove something to count as played.)", "Spell", 1, set);

			addCard("Bewitch", "Rare", "Transform a random non-witch minion in your spawn wave into a witch.", "Spell", 3, set);

			addCard("Witch Terror", "Rare", "If you played two rituals, steal the highest cost minion from your opponents wave for yours.", "Spell", 3, set);

			addCard("Witch Pocket", "Epic", "If you played two sacrifices, open an enemies inventory for 3 seconds.", "Spell", 5, set);

			addCard("Invasive Portal", "Legendary", "Enter your enemies map for 60 seconds, if you have played 5 rituals and 3 sacrifices.", "Spell", 6, set);

			addCard("Twisting Paths", "Legendary", "Your opponents minion wave is added to yours minion wave if you played 4 rituals.", "Spell", 6, set);

			addCard("Witch Dance", "Rare", "For each witch in your minion wave add two Rituals to your hand.", "Spell", 3, set);

			addCard("Witching Hour", "Epic", "For every wave summon 5 random minions if you have played 3 sacrifices.", "Minion", 5, set, "Witch");

			// getEntityType returns CHICKEN for this name, because the eight-argument overload
			// stores whatever type it is given.
			addCard("Abomination", "Legendary", "A vicious monster is summoned if you have played 4 rituals and sacrifices.", "Minion", 4, set, "Witch", EntityType.CHICKEN);

			addCard("Spider Eggs", "Rare", "Draw three 'spider' cards.", "Supply", 4, set, "Spider");

			addCard("Supply Signal", "Common", "Your supply drops will now shoot a firework into the sky!", "Spell", 2, set);

			addCard("Supply Documents", "Epic", "Your supply drops will now send you their cordinates.", "Spell", 2, set);

			addCard("Feral Undead", "Rare", "Your undead minions move faster.", "Spell", 3, set);

			addCard("Summoners Book", "Epic", "Draw two spell cards.", "Supply", 2, set);

			addCard("X172 Virus", "Legendary", "Your zombie minions have knockback resistence.", "Spell", 5, set, "Zombie");

			addCard("Collapse", "Rare", "Deal 1-2 damage to all of your opponents blocks.", "Spell", 3, set);

			addCard("Darkest Night", "Legendary", "Destroys all of your opponents torches and furnaces.", "Spell", 6, set);

			// Several minions from here on are registered without a tribe or entity type, so
			// getTribe and getEntityType return null for them.
			addCard("Skeleton Squire", "Common", "Summon a armed skeleton each wave.", "Minion", 1, set);

			addCard("Brood Mother", "Epic", "On death this minion summons cave spiders.", "Minion", 4, set, "Spider");

			addCard("Sharpen Blades", "Epic", "Gain strength for the rest of the game. This effect stacks.", "Supply", 6, set);

			addCard("Sabotage", "Common", "Destroy a random piece of your opponents armor.", "Spell", 3, set);

			addCard("Blood Pact", "Epic", "Take 8 damage, gain 5 mana this turn.", "Spell", 3, set);

			addCard("Hunger Pact", "Epic", "Lose 5 hunger, gain 5 mana this turn.", "Spell", 3, set);

			addCard("Erosion", "Rare", "Removes up to 12 ores from your opponents map. One copy starts in your hand.", "Spell", 2, set);

			addCard("Crippling Cold", "Rare", "Heat decays faster, this effect can stack.", "Spell", 3, set);

			addCard("Winter Is Here", "Legendary", "It becomes so cold, leaving your base becomes nearly impossible.", "Spell", 8, set);

			addCard("Siege Engine", "Legendary", "Summons a Ravager that attacks only blocks but does damage to several blocks at once.", "Minion", 10, set);

			addCard("Sapper", "Rare", "Summons a Vindicator that attacks only blocks.", "Minion", 2, set);

			addCard("Demolition", "Epic", "Summon a creeper each wave that damages blocks when it explodes.", "Minion", 5, set);

			addCard("Siege Master", "Epic", "Summons a Vindicator that only attack blocks but does alot of damage to blocks.", "Minion", 5, set);

			addCard("Pigmen", "Rare", "Summon a pigmen each wave, cost 1 pork to be considered played.", "Minion", 2, set);

			addCard("Pigmen Horde", "Rare", "Summon 3 pigmen each wave, cost 2 pork to be considered played.", "Minion", 3, set);

			addCard("Dark Conversion", "Legendary", "Kill every pig in the game. For each killed, add a pigmen to your wave. Cost 6 pork to be considered played.", "Spell", 5, set);

			addCard("Demonic Swine", "Epic", "If you played a sacrifice and a ritual, summon a powerful pigmen.", "Minion", 3, set);

			addCard("Stacked Deck", "Epic", "Pick a card from your deck, draw it and shuffle your deck.", "Supply", 3, set);

		}



		//one normal and one golden display card per card name
		for(String card : new ArrayList<String>(MHType.keySet())) {
			// The keys are collection strings with an amount of 1, for example "Zombie:false:1"
			// and "Zombie:true:1". getDisplayCard rebuilds exactly this form, so the amount part
			// must stay 1.
			MHDisplayCards.put(getCardCollectionString(card, false, 1), new MHCard(getCardCollectionString(card, false, 1), true));
			MHDisplayCards.put(getCardCollectionString(card, true, 1), new MHCard(getCardCollectionString(card, true, 1), true));
		}


		// This must run after the display cards exist, because it changes the cards already stored
		// in the map.
		addCardEffects();
	}

	/**
	 * Adds effect names to display cards by matching their names against three fixed lists, then
	 * against MHCardEntry. Both the normal and the golden card share a name, so both receive the
	 * same effects. Names that are not registered, such as non-free cards in a free build, simply
	 * match nothing.
	 */
	static void addCardEffects(){
		//ONSET
		ArrayList<String> onsetCards = new ArrayList<String>();
		onsetCards.add("Laborer Start");
		onsetCards.add("Chained Start");
		onsetCards.add("Supplied Start");
		onsetCards.add("Torched Start");

		//RIGGED
		ArrayList<String> riggedCards = new ArrayList<String>();

		riggedCards.add("Tool Cache");
		riggedCards.add("Building Cache");
		riggedCards.add("Written Prophecy");
		riggedCards.add("Divine Divination");
		riggedCards.add("Supply Signal");

		//RECYCLE
		ArrayList<String> recycleCards = new ArrayList<String>();
		recycleCards.add("Zombie");
		recycleCards.add("Spider");
		recycleCards.add("Husk");
		recycleCards.add("Famine");
		recycleCards.add("Blizzard");
		recycleCards.add("Venom Strike");

		recycleCards.add("Starve");
		recycleCards.add("Feast!");

		recycleCards.add("Collapse");

		recycleCards.add("Skeleton Squire");
		recycleCards.add("Form Skin");

		// Loops over a copy of the map's values. The cards in that copy are the same objects
		// stored in the map, so the addEffect calls change the stored display cards.
		for(MHCard card : new ArrayList<MHCard>(MHDisplayCards.values())){

			if(onsetCards.contains(card.getName())){
				card.addEffect("Onset");
			}

			if(recycleCards.contains(card.getName())){
				card.addEffect("Recycle");
			}

			if(riggedCards.contains(card.getName())){
				card.addEffect("Rigged");
			}

			// Effects that set entries add to themselves reach their display cards here.
			if(MHCardEntry.isEntry(card.getName())){
				// Relies on getEntry returning an entry whenever isEntry is true for the same
				// name.
				for(String effect : MHCardEntry.getEntry(card.getName()).getEffects()){
					card.addEffect(effect);
				}
			}

		}

	}

	/**
	 * Registers each entry in the maps. Every minion entry gets EntityType.ZOMBIE whatever its
	 * kind. Display cards are built only inside createBaseSet from the names registered at that
	 * moment, so entries added here get display cards only if this runs before that loop.
	 */
	public static void addSet(ArrayList<MHCardEntry> entries){

		for(MHCardEntry entry : entries){
			if(entry.getType().equals("Minion")){
				addCard(entry.getName(), entry.getRarity(), entry.getDesc(), entry.getType(), entry.getMana(), entry.getSet(), entry.getTribe(), EntityType.ZOMBIE);
			}else{
				addCard(entry.getName(), entry.getRarity(), entry.getDesc(), entry.getType(), entry.getMana(), entry.getSet(), entry.getTribe());
			}
		}

	}

	/**
	 * Exact, case-sensitive comparison against three names. Any other name, including a collection
	 * string with ":" parts, gives false.
	 */
	public static boolean isSiege(String name){
		//siege			
		if(name.equals("Sapper")){
			return true;
		}
		//siege			
		if(name.equals("Siege Master")){
			return true;
		}
		//siege			
		if(name.equals("Siege Engine")){
			return true;
		}



		return false;
	}

	/**
	 * True for exactly the two names tested. Every other name gives false.
	 */
	public static boolean isNether(String name){
		//nether			
		if(name.equals("Wither Skeleton")){
			return true;
		}
		//nether			
		if(name.equals("Skeleton")){
			return true;
		}

		return false;
	}

	/**
	 * The same five names appear in multiSpawnAmount and getMultiCardBase. When a name is added
	 * here, it needs entries in those two methods as well.
	 */
	public static boolean isMultiSpawn(String name){
		//muliple	
		if(name.equals("Zombies!")){
			return true;
		}
		//muliple	
		if(name.equals("Spiders!")){
			return true;
		}
		//muliple	
		if(name.equals("Horde")){
			return true;
		}
		//muliple	
		if(name.equals("Husks!")){
			return true;
		}
		//muliple	
		if(name.equals("Pigmen Horde")){
			return true;
		}
		return false;
	}

	/**
	 * Returns the number of mobs one multi-spawn card stands for, for example 10 for "Horde". Any
	 * other name falls through to the default of 1.
	 */
	public static int multiSpawnAmount(String name){
		int amount = 1;
		//muliple	
		if(name.equals("Zombies!")){
			return 4;
		}
		//muliple	
		if(name.equals("Spiders!")){
			return 3;
		}
		//muliple	
		if(name.equals("Horde")){
			return 10;
		}
		//muliple	
		if(name.equals("Husks!")){
			return 3;
		}
		//muliple	
		if(name.equals("Pigmen Horde")){
			return 3;
		}
		return amount;
	}

	/**
	 * Maps a multi-spawn card to the single-mob card it repeats, for example "Horde" to the normal
	 * "Zombie" card. The result comes from getDisplayCard, so it is null for unknown names and
	 * also for "Pigmen Horde" when "Pigmen" is not registered.
	 */
	public static MHCard getMultiCardBase(String name){

		//muliple	
		if(name.equals("Zombies!")){
			return MHCardIndex.getDisplayCard("Zombie", false);
		}
		//muliple	
		if(name.equals("Spiders!")){
			return MHCardIndex.getDisplayCard("Spider", false);
		}
		//muliple	
		if(name.equals("Horde")){
			return MHCardIndex.getDisplayCard("Zombie", false);
		}

		//muliple	
		if(name.equals("Husks!")){
			return MHCardIndex.getDisplayCard("Husk", false);
		}

		//muliple	
		if(name.equals("Pigmen Horde")){
			return MHCardIndex.getDisplayCard("Pigmen", false);
		}

		return null;
	}

	/**
	 * Writes the five base maps, then the tribe. A null tribe is stored as a key with a null
	 * value, and getTribe then returns null.
	 */
	public static void addCard(String name, String rarity, String desc, String type, int cost, String set, String tribe){
		addCard(name, rarity, desc, type, cost, set);

		MHTribe.put(name, tribe);
	}

	/**
	 * Same as the seven-argument overload, and also records the entity type used by getEntityType.
	 */
	public static void addCard(String name, String rarity, String desc, String type, int cost, String set, String tribe, EntityType entType){
		addCard(name, rarity, desc, type, cost, set);

		MHTribe.put(name, tribe);

		MHEntType.put(name, entType);
	}

	/**
	 * Registering a name again replaces every base field. A tribe or entity type from an earlier
	 * registration stays, because this overload does not touch those maps.
	 */
	public static void addCard(String name, String rarity, String desc, String type, int cost, String set){
		MHDesc.put(name, desc);
		MHCost.put(name, cost);
		MHType.put(name, type);
		MHRarity.put(name, rarity);
		MHSet.put(name, set);
	}

	/**
	 * Accepts both a bare name and a collection string, because split(":")[0] of "Zombie" and of
	 * "Zombie:true:3" are both "Zombie". A null input gives false instead of an exception.
	 */
	public static boolean isCard(String collectionName){
		if(collectionName == null)return false;

		if(MHDesc.containsKey(collectionName.split(":")[0])){
			return true;
		}

		return false;
	}

	/**
	 * The same split as isCard, without the null check, so a null input throws.
	 */
	public static String getCollectionCardName(String collectionName){
		return collectionName.split(":")[0];
	}

	/**
	 * Boolean.valueOf gives true only for "true" in any letter case. A string with no second part
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static Boolean getCollectionCardGolden(String collectionName){
		return Boolean.valueOf(collectionName.split(":")[1]);
	}

	/**
	 * Needs a numeric third part. "Zombie:false:x" throws NumberFormatException, and a missing
	 * part throws ArrayIndexOutOfBoundsException.
	 */
	public static int getCollectionCardAmount(String collectionName){
		return Integer.valueOf(collectionName.split(":")[2]);
	}

	public static String getCardRarity(String cardName){
		return MHRarity.get(cardName);
	}

	public static String getCardDesc(String cardName){
		return MHDesc.get(cardName);
	}

	public static String getCardType(String cardName){
		return MHType.get(cardName);
	}

	public static String getCardSet(String cardName){
		return MHSet.get(cardName);
	}

	/**
	 * Returns null both for unregistered names and for names registered without a tribe.
	 */
	public static String getTribe(String cardName){
		if(!MHTribe.containsKey(cardName)){
			return null;
		}
		return MHTribe.get(cardName);
	}

	public static EntityType getEntityType(String cardName){
		if(!MHEntType.containsKey(cardName)){
			return null;
		}
		return MHEntType.get(cardName);
	}

	/**
	 * Unboxes the cost, so the name must be registered.
	 */
	public static int getCardMana(String cardName){
		return MHCost.get(cardName);
	}

	/**
	 * Produces the same "name:golden:amount" form as the static overload, but reads the name and
	 * golden flag from the card. It can only be called on an instance.
	 */
	public String getCardCollectionString(MHCard card, int amount){
		return card.getName() + ":" + card.isGolden() + ":" + amount;
	}

	public static String getCardCollectionString(String cardName, boolean golden, int amount){
		return cardName + ":" + golden + ":" + amount;
	}

	/**
	 * Looks up the single-copy key and returns the stored card's clone(), not the map entry
	 * itself. Returns null when the name or golden variant is not registered.
	 */
	public static MHCard getDisplayCard(String name, boolean golden){
		if(!MHDisplayCards.containsKey(getCardCollectionString(name, golden, 1))){
			return null;
		}
		return MHDisplayCards.get(getCardCollectionString(name, golden, 1)).clone();
	}

	/**
	 * Reverses getItemCard. The item title is the rarity colour, bold and the name, so stripping
	 * colours gives back the bare name. The "GOLDEN: " lore line that getItemCard adds to golden
	 * cards marks the golden variant. A null stack gives null.
	 */
	public static MHCard getDisplayCard(ItemStack stack){

		if(stack == null){
			return null;
		}

		String stackName = ChatColor.stripColor(stack.getItemMeta().getDisplayName());

		boolean isGolden = false;

		if(TUItems.hasLoreLineNoColor(stack, "GOLDEN: ")){
			isGolden = true;
		}

		String collString = getCardCollectionString(stackName, isGolden, 1);

		if(collString == null){
			return null;
		}

		// Items whose stripped title is not a registered name, such as the emerald fallback from
		// getItemCard, miss here and give null.
		if(MHDisplayCards.containsKey(collString)){
			return MHDisplayCards.get(collString).clone();
		}

		return null;
	}

	/**
	 * The list is new, but its elements are the map's own card objects, not clones.
	 */
	public static ArrayList<MHCard> getAllDisplayCards(){
		return new ArrayList<MHCard>(MHDisplayCards.values());
	}

	/**
	 * Filters the stored display cards by effect name and returns the stored objects. Both the
	 * normal and golden card of a name appear when they share the effect.
	 */
	public static ArrayList<MHCard> getDisplayCards(String effect){
		ArrayList<MHCard> cards = new ArrayList<MHCard>();
		for(MHCard card : MHDisplayCards.values()){
			if(card.hasEffect(effect)){
				cards.add(card);
			}
		}
		return cards;
	}

	/**
	 * Any rarity other than the three named, "Common" included, gets white. A null rarity throws
	 * at the first equals call.
	 */
	private static String getRarityColor(String rarity){

		if(rarity.equals("Rare")){
			return ChatColor.BLUE + "";
		}

		if(rarity.equals("Epic")){
			return ChatColor.LIGHT_PURPLE + "";
		}

		if(rarity.equals("Legendary")){
			return ChatColor.GOLD + "";
		}

		return ChatColor.WHITE + "";
	}

	/**
	 * Builds a paper item whose title and lore carry the card's data. Mana comes from the card;
	 * type, rarity, set, tribe and description come from the maps by name. The "Info", "Mana Cost:
	 * ", "Type: ", "Rarity: " and "Set: " lines are what isItemCard checks, and the "GOLDEN: "
	 * line is what getDisplayCard(ItemStack) reads. Both must stay in step with this method.
	 */
	public static ItemStack getItemCard(MHCard mhCard, boolean physical){

		if(MHDesc.containsKey(mhCard.getName())){

			ArrayList<String> lore = new ArrayList<String>();

			lore.add(ChatColor.DARK_AQUA + "Mana Cost: " + ChatColor.WHITE + mhCard.getMana());

			lore.add(ChatColor.DARK_AQUA + "Type: " + ChatColor.WHITE + MHType.get(mhCard.getName()));

			lore.add(ChatColor.DARK_AQUA + "Rarity: " + getRarityColor(MHRarity.get(mhCard.getName())) + MHRarity.get(mhCard.getName()));

			lore.add(ChatColor.DARK_AQUA + "Set: " + ChatColor.WHITE + MHSet.get(mhCard.getName()));

			String tribe = null;

			if(MHTribe.containsKey(mhCard.getName())){
				tribe = MHTribe.get(mhCard.getName());
			}

			// Both branches read the same tribe map, so the card's own tribe only decides whether
			// this lookup runs, not what text it gives.
			if(mhCard.getTribe() != null){
				tribe = MHTribe.get(mhCard.getName());
			}

			if(tribe != null){
				lore.add(ChatColor.DARK_AQUA + "Tribe: " + ChatColor.WHITE + MHTribe.get(mhCard.getName()));
			}

			addFlavorText(lore, MHDesc.get(mhCard.getName()), ChatColor.GRAY, true, true);

			// One effect is printed as is, two are joined with " & ", and more go on one bold line
			// built by the loop below.
			if(mhCard.hasEffects()){

				String format = ChatColor.GRAY + "" + ChatColor.ITALIC;

				lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Effects");

				if(mhCard.getEffects().size() == 1){
					lore.add(format + "" + mhCard.getEffects().get(0));
				}

				if(mhCard.getEffects().size() == 2){
					lore.add(format + "" + mhCard.getEffects().get(0) + " & " + mhCard.getEffects().get(1));
				}

				if(mhCard.getEffects().size() > 2){

					// The amount counter counts down the effects not yet written. Its value picks
					// the separator placed before each effect.
					String line = format + "" + ChatColor.BOLD;

					int amount = mhCard.getEffects().size();

					boolean first = true;

					for(String effect : mhCard.getEffects()){

						--amount;
						if(amount == 1){
							line += "& " + effect;
							continue;
						}

						if(first){
							line += effect;
							first = false;
						}else{
							line += ", " + effect;
						}

					}

					lore.add(line);
				}

			}

			// getDisplayCard(ItemStack) detects golden cards from this line alone, so its "GOLDEN:
			// " prefix must not change.
			if(mhCard.isGolden()){
				lore.add(ChatColor.GOLD + "GOLDEN: " + ChatColor.WHITE + "Has custom effects!");
			}

			lore.add("");

			// Only items handed to players as physical cards get the hint. MHMain.useMiddleClick
			// picks which click the hint names.
			if(physical){
				if(MHMain.useMiddleClick){
					lore.add(ChatColor.GOLD + "Middle Click: " + ChatColor.WHITE + "Add this card to your collection.");
				}else{
					lore.add(ChatColor.GOLD + "Shift Left Click: " + ChatColor.WHITE + "Add this card to your collection.");
				}
			}

			lore.add(ChatColor.GREEN + "Minions & Hunger Game Card");

			return TUItems.createItem(Material.PAPER, getRarityColor(MHRarity.get(mhCard.getName())) 
					+ ChatColor.BOLD + "" + mhCard.getName(), lore);
		}

		// For names not registered, returns an emerald block titled with a random number from 0 to
		// 10000. That title never matches a display card.
		return TUItems.createItem(Material.EMERALD_BLOCK, "" + TUMaths.rollRange(0,  10000), null);
	}

	/**
	 * Wraps the description at 40 characters and adds each wrapped line to the lore, optionally
	 * after a bold "Info" header. The lore list is changed in place and also returned.
	 * WordUtils.wrap(String, int) breaks lines with the system line separator, so trim removes the
	 * stray "\r" left by splitting on "\n" on Windows, as well as leading spaces. A null
	 * description makes wrap return null, and the split then throws.
	 */
	public static ArrayList<String> addFlavorText(ArrayList<String> lore, String desc, ChatColor color, boolean italicize, boolean info) {

		if(info){
			lore.add(ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Info");
		}

		for(String string : WordUtils.wrap(desc,40).split("\n")){
			string = string.trim();
			if(italicize){
				lore.add(color + "" + ChatColor.ITALIC + string);
			}else{
				lore.add(color + "" + string);
			}
		}

		return lore;
	}

	/**
	 * Accepts paper or bedrock items that have all five label lines, as matched by TUItems with
	 * colours ignored. A null item gives false.
	 */
	public static boolean isItemCard(ItemStack item){

		if(item != null && (item.getType().equals(Material.PAPER) || item.getType().equals(Material.BEDROCK))){

			if (TUItems.hasLoreLineNoColor(item, "Info")
					&& TUItems.hasLoreLineNoColor(item, "Mana Cost: ")
					&& TUItems.hasLoreLineNoColor(item, "Type: ")
					&& TUItems.hasLoreLineNoColor(item, "Rarity: ")
					&& TUItems.hasLoreLineNoColor(item, "Set: ")){					
				return true;
			}

		}

		return false;

	}

	/**
	 * Makes an empty deck: the size line at index 0, a blank line, the marker line, then a blank
	 * line. addCardToDeck appends card lines after these.
	 */
	public static ItemStack createBaseDeck(){

		ArrayList<String> lore = new ArrayList<String>();

		lore.add(ChatColor.DARK_AQUA + "Deck Size: "
				+ ChatColor.WHITE + 0 + "/30");

		lore.add("");

		lore.add(ChatColor.GREEN + "Minions & Hunger Game Deck");

		lore.add("");

		return TUItems.createItem(Material.BOOK, ChatColor.DARK_AQUA
				+ "" + ChatColor.BOLD + "Minions & Hunger Deck", lore);

	}

	/**
	 * Requires both the marker line and a "Deck Size:" line. The two return-false paths in
	 * addCardToDeck and removeCardFromDeck depend on this check.
	 */
	public static boolean isMHDeck(ItemStack item){
		if(TUItems.hasLoreLineNoColor(item, "Minions & Hunger Game Deck")
				&& TUItems.hasLoreLineNoColor(item, "Deck Size:")){
			return true;
		}

		return false;
	}

	/**
	 * Sums the copies of every card line after the marker line. Because counting starts after the
	 * marker, the size line at index 0 is never counted. Each line longer than one character is
	 * cut at " (" to get the name, and "[G]" decides the golden variant. The copies are then
	 * counted by cardCountInDeck, so "Zombie (1) x3" adds 3. Blank lines and lines naming
	 * unregistered cards add nothing. The deck must have lore, or the loop throws.
	 */
	public static int getDeckSize(ItemStack deck){

		int cardCount = 0;

		ArrayList<String> lore = (ArrayList<String>) deck.getItemMeta().getLore();

		boolean skip = false;

		//card lines only follow the deck marker line
		for(String loreLine : new ArrayList<String>(lore)){

			if(!skip){
				if(loreLine.contains("Minions & Hunger Game Deck")){
					skip = true;
				}
				continue;
			}

			// The length check skips the blank line that createBaseDeck puts after the marker.
			if(loreLine.length() > 1){

				MHCard card = getDisplayCard(ChatColor.stripColor(loreLine.split(" \\(")[0]), loreLine.contains("[G]"));

				if(card != null){
					cardCount += cardCountInDeck(deck, card);
				}
			}

		}

		return cardCount;
	}

	/**
	 * Adds one copy by rewriting the card's line. If the card has no line, a plain line is
	 * appended. If it has one, that line is removed and re-added with the count raised by one; for
	 * example "Zombie (1) x2" becomes "Zombie (1) x3". The line therefore moves to the end of the
	 * lore. Every exit rewrites the size line. The method returns false without changing any card
	 * line when the item is not a deck or the copy limit is reached.
	 */
	public static boolean addCardToDeck(ItemStack deck, MHCard card){

		if(!isMHDeck(deck)){
			TUItems.removeLoreNoColor(deck, "Deck Size:");
			int deckSize = getDeckSize(deck);
			TUItems.addLoreIndex(deck, ChatColor.DARK_AQUA + "Deck Size: "
					+ ChatColor.WHITE + deckSize + "/30", 0);
			return false;
		}

		if(!canAddCardToDeck(deck, card)) {
			TUItems.removeLoreNoColor(deck, "Deck Size:");
			int deckSize = getDeckSize(deck);
			TUItems.addLoreIndex(deck, ChatColor.DARK_AQUA + "Deck Size: "
					+ ChatColor.WHITE + deckSize + "/30", 0);
			return false;
		}

		String cardAsLore = "" + getRarityColor(card.getRarity()) + card.getName() + ChatColor.WHITE + " (" + card.getMana() + ")";

		String goldLoreAddon = ChatColor.GOLD + "" + ChatColor.BOLD + " [G]";

		int amountInDeck = cardCountInDeck(deck, card);

		// The current " xN" suffix is added only for two or more copies, so that the strict lookup
		// below matches the line exactly as it is now written.
		if(amountInDeck > 1){
			cardAsLore += ChatColor.WHITE + " x" + amountInDeck;
		}

		if(amountInDeck > 1){
			goldLoreAddon += ChatColor.WHITE + " x" + amountInDeck;
		}

		if(!card.isGolden()){

			if(!TUItems.hasLoreLineNoColorStrict(deck, cardAsLore)){
				TUItems.addLore(deck, cardAsLore);
			}else{

				int amount = cardCountInDeck(deck, card);

				TUItems.removeLoreNoColorStrict(deck, cardAsLore);

				// The base line is rebuilt without the old suffix before the new count is added;
				// otherwise " x2" and " x3" would both end up on the line.
				cardAsLore = "" + getRarityColor(card.getRarity()) + card.getName() + ChatColor.WHITE + " (" + card.getMana() + ")";

				TUItems.addLore(deck, cardAsLore + ChatColor.WHITE + " x" + (amount + 1));
			}

		}else{


			// A golden card's line is the plain line plus a bold gold " [G]". When there are two
			// or more copies, the current count follows it, taken from goldLoreAddon built above.
			cardAsLore = "" + getRarityColor(card.getRarity()) + card.getName() + ChatColor.WHITE + " (" + card.getMana() + ")";

			String goldenLore = cardAsLore + goldLoreAddon;

			if(!TUItems.hasLoreLineNoColorStrict(deck, goldenLore)){
				TUItems.addLore(deck, goldenLore);
			}else{

				int amount = cardCountInDeck(deck, card);


				TUItems.removeLoreNoColorStrict(deck, goldenLore);

				goldLoreAddon = ChatColor.GOLD + "" + ChatColor.BOLD + " [G]" + ChatColor.WHITE + "";

				// amount + 1 is at least 2 here, because this branch runs only when a line already
				// exists, so a golden line that is rewritten always ends up with a suffix.
				if(amount + 1 > 1){
					goldLoreAddon += ChatColor.WHITE + " x" + (amount + 1);
				}

				goldenLore = cardAsLore + goldLoreAddon;

				TUItems.addLore(deck, goldenLore);
			}


		}



		// Removes the old size line, recounts, and puts the new line back at index 0. The index
		// matters because isMHDeck and createBaseDeck expect the size line to sit before the
		// marker.
		TUItems.removeLoreNoColor(deck, "Deck Size:");
		int deckSize = getDeckSize(deck);
		TUItems.addLoreIndex(deck, ChatColor.DARK_AQUA + "Deck Size: "
				+ ChatColor.WHITE + deckSize + "/30", 0);
		return true;
	}

	/**
	 * Mirrors addCardToDeck. It finds the card's current line, reads its count from the last
	 * character, removes the line, and re-adds it with one copy fewer when any copies remain. For
	 * example, " x3" becomes " x2", " x2" becomes a plain line, and a plain line disappears. It
	 * returns true only when a line was found. Every path rewrites the size line.
	 */
	public static boolean removeCardFromDeck(ItemStack deck, MHCard card){

		if(!isMHDeck(deck)){
			TUItems.removeLoreNoColor(deck, "Deck Size:");
			int deckSize = getDeckSize(deck);
			TUItems.addLoreIndex(deck, ChatColor.DARK_AQUA + "Deck Size: "
					+ ChatColor.WHITE + deckSize + "/30", 0);
			return false;
		}

		String cardAsLore = "" + getRarityColor(card.getRarity()) + card.getName() + ChatColor.WHITE + " (" + card.getMana() + ")";

		int amountInDeck = cardCountInDeck(deck, card);

		if(amountInDeck > 1){
			cardAsLore += ChatColor.WHITE + " x" + amountInDeck;
		}

		if(!card.isGolden()){

			if(TUItems.hasLoreLineNoColorStrict(deck, cardAsLore)){

				String line = TUItems.getLoreLineNoColorStrict(deck, cardAsLore);

				int amount = 1;

				// Only the final character is read as the count, so this parsing handles one-digit
				// counts. canAddCardToDeck limits any card to four copies, which keeps counts in
				// that range.
				if(TUMaths.containsOnlyNumber(line.substring(line.length() - 1))){
					amount = Integer.valueOf(line.substring(line.length() - 1));
				}

				--amount;

				TUItems.removeLoreNoColorStrict(deck, cardAsLore);

				if(amount > 0){

					cardAsLore = "" + getRarityColor(card.getRarity()) + card.getName() + ChatColor.WHITE + " (" + card.getMana() + ")";

					if(amount == 1){
						TUItems.addLore(deck, cardAsLore);
					}else{
						// This line gets " x" without the white colour code that addCardToDeck
						// uses. cardCountInDeck compares multi-copy lines with colours stripped,
						// so both forms count the same.
						TUItems.addLore(deck, cardAsLore + " x" + amount);
					}


				}

				TUItems.removeLoreNoColor(deck, "Deck Size:");
				int deckSize = getDeckSize(deck);
				TUItems.addLoreIndex(deck, ChatColor.DARK_AQUA + "Deck Size: "
						+ ChatColor.WHITE + deckSize + "/30", 0);
				return true;
			}

		}else{

			// The golden line differs from the plain one only by the bold gold " [G]" marker, so
			// normal and golden copies live on separate lines.
			String cardAsGolden = "" + getRarityColor(card.getRarity()) + card.getName() + ChatColor.WHITE + " (" + card.getMana() + ")" + ChatColor.GOLD + "" + ChatColor.BOLD + " [G]";

			amountInDeck = cardCountInDeck(deck, card);

			if(amountInDeck > 1){
				cardAsGolden += ChatColor.WHITE + " x" + amountInDeck;
			}

			if(TUItems.hasLoreLineNoColorStrict(deck, cardAsGolden)){

				String line = TUItems.getLoreLineNoColorStrict(deck, cardAsGolden);

				int amount = 1;

				if(TUMaths.containsOnlyNumber(line.substring(line.length() - 1))){
					amount = Integer.valueOf(line.substring(line.length() - 1));
				}

				--amount;

				TUItems.removeLoreNoColorStrict(deck, cardAsGolden);

				if(amount > 0){

					cardAsGolden = "" + getRarityColor(card.getRarity()) + card.getName() + ChatColor.WHITE + " (" + card.getMana() + ")" + ChatColor.GOLD + "" + ChatColor.BOLD + " [G]";

					if(amount == 1){
						TUItems.addLore(deck, cardAsGolden);
					}else{
						TUItems.addLore(deck, cardAsGolden + ChatColor.WHITE + " x" + amount);
					}


				}

				TUItems.removeLoreNoColor(deck, "Deck Size:");
				int deckSize = getDeckSize(deck);
				TUItems.addLoreIndex(deck, ChatColor.DARK_AQUA + "Deck Size: "
						+ ChatColor.WHITE + deckSize + "/30", 0);
				return true;
			}



		}

		TUItems.removeLoreNoColor(deck, "Deck Size:");
		int deckSize = getDeckSize(deck);
		TUItems.addLoreIndex(deck, ChatColor.DARK_AQUA + "Deck Size: "
				+ ChatColor.WHITE + deckSize + "/30", 0);

		return false;
	}

	/**
	 * Counts normal and golden copies together against one limit: 4 for Common, Rare or any other
	 * rarity, 2 for Epic and 1 for Legendary. For example, an Epic card with one normal and one
	 * golden copy already counts 2, so this returns false. The card's rarity must not be null.
	 */
	public static boolean canAddCardToDeck(ItemStack deck, MHCard card){
		int copyCount = cardCountInDeck(deck, card);

		// Works on a clone, so flipping the golden flag to count the other variant does not change
		// the caller's card.
		MHCard opposite = card.clone();

		if(opposite.isGolden()){
			opposite.setGolden(false);
		}else{
			opposite.setGolden(true);
		}

		copyCount += cardCountInDeck(deck, opposite);

		int amountAllowed = 4;

		if(card.getRarity().equals("Epic")){
			amountAllowed = 2;
		}

		if(card.getRarity().equals("Legendary")){
			amountAllowed = 1;
		}


		if(copyCount < amountAllowed){
			return true;
		}

		return false;
	}

	/**
	 * Builds the line this card would have in a deck and returns the copies on the first lore line
	 * that matches it, or 0 if none matches. Lines with an " xN" suffix are compared with the
	 * suffix cut off and colours stripped, and give N. Any other line must match exactly, colours
	 * included, and gives 1. Normal and golden lines differ by " [G]", so each variant is counted
	 * apart. The deck must have lore.
	 */
	public static int cardCountInDeck(ItemStack deck, MHCard card){
		int copyCount = 0;

		String rarity = card.getRarity();

		String cardInDeck = "" + getRarityColor(rarity) + card.getName() + ChatColor.WHITE + " (" + card.getMana() + ")";

		if(card.isGolden()){
			cardInDeck = "" + getRarityColor(rarity) + card.getName() + ChatColor.WHITE + " (" + card.getMana() + ")" + ChatColor.GOLD + "" + ChatColor.BOLD + " [G]";
		}

		for(String lore : deck.getItemMeta().getLore() ){

			boolean isMultiple = false;

			//lines ending in " x<digit>" hold several copies
			if(
					lore.length() > 3
					&& TUMaths.containsOnlyNumber(lore.substring(lore.length() - 1))
					&& Character.toString(lore.charAt(lore.length() - 2)).equals("x")
					&& Character.toString(lore.charAt(lore.length() - 3)).equals(" ")
					){
				isMultiple = true;
			}

			if(isMultiple){

				// Cuts the three characters " xN", so "Zombie (1) x3" becomes "Zombie (1)" before
				// the comparison.
				String trimmed = lore.substring(0, lore.length() - 3);

				if(ChatColor.stripColor(trimmed).equals(ChatColor.stripColor(cardInDeck))){
					copyCount += Integer.valueOf(lore.substring(lore.length() - 1));
					break;
				}

			}else{
				if(lore.equals(cardInDeck)){
					++copyCount;
					break;
				}
			}

		}

		return copyCount;
	}

	/**
	 * Builds the pack item whose "Set:" and "Guaranteed:" lines openCardPack reads. The click hint
	 * follows MHMain.useMiddleClick, just as the hint on card items does.
	 */
	public static ItemStack getCardPack(String set, String guaranteed){

		ArrayList<String> itemLore = new ArrayList<String>();

		if(MHMain.useMiddleClick){
			itemLore.add(ChatColor.DARK_AQUA + "Middle Click: " + ChatColor.WHITE + "Open the pack!");
		}else{
			itemLore.add(ChatColor.DARK_AQUA + "Shift Left Click: " + ChatColor.WHITE + "Open the pack!");
		}	

		itemLore.add(ChatColor.DARK_AQUA + "Set: " + ChatColor.WHITE + set);

		itemLore.add(ChatColor.DARK_AQUA + "Guaranteed: " + ChatColor.WHITE + guaranteed);

		return TUMaths.createItem(Material.ENCHANTED_BOOK, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Minions & Hunger Card Pack", itemLore);
	}

	/**
	 * Every condition must hold, including the enchanted-book material, so a card item or a deck
	 * never counts as a pack even when its lore has a "Set:" line.
	 */
	public static boolean isCardPack(ItemStack item){
		if(TUMaths.hasName(item) 
				&& (TUItems.hasLoreLineNoColor(item, "Middle Click:") 
						|| TUItems.hasLoreLineNoColor(item, "Shift Left Click:"))
				&& TUItems.hasLoreLineNoColor(item, "Set:")
				&& TUItems.hasLoreLineNoColor(item, "Guaranteed:")
				&& item.getType().equals(Material.ENCHANTED_BOOK)){
			return true;
		}
		return false;
	}

	/**
	 * Opens a nine-slot view. Slot 0 holds a deposit-all hopper and slot 1 a pane. Slots 2 to 6
	 * hold the guaranteed-rarity card followed by four random cards from the pack's set, and slots
	 * 7 and 8 hold panes. The " Click: " test also matches the "Shift Left Click: " hint. Nothing
	 * happens for a null item or one missing these lines.
	 */
	public static void openCardPack(Player player, ItemStack pack){
		if(pack != null 
				&& (TUItems.hasLoreLineNoColor(pack, "Middle Click: ") || TUItems.hasLoreLineNoColor(pack, " Click: "))
				&& TUItems.hasLoreLineNoColor(pack, "Set: ")
				&& TUItems.hasLoreLineNoColor(pack, "Guaranteed: ")){
			Inventory inv = Bukkit.createInventory(null, 9, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Card Pack");

			ItemStack pane = TUItems.createItem(MHMain.hook.getTrimPane(), "", null);

			ItemStack depositAll = TUItems.createItem(Material.HOPPER, ChatColor.DARK_AQUA + "" + ChatColor.BOLD + "Deposit All Cards", null);

			inv.setItem(0, depositAll);
			inv.setItem(1, pane);

			// Pack lore reads "Guaranteed: Rare" and "Set: Classic". Taking the second
			// space-separated word means a rarity name must be one word, or it is cut short. The
			// set is the rest of its line without colours, so "Merchants & Allies" stays whole.
			String gRarity = TUItems.getLoreLineNoColor(pack, "Guaranteed:").split(" ")[1];

			String gSet = ChatColor.stripColor(TUItems.getLoreLineNoColor(pack, "Set:")).substring("Set: ".length());

			ArrayList<MHCard> cards = new ArrayList<MHCard>();

			cards.add(randomCard(gRarity, gSet));

			// Four extra draws plus the guaranteed one give five cards, which exactly fill slots 2
			// to 6. The panes are set afterwards, so slots 7 and 8 end up as panes whatever the
			// count.
			for(int i = 0; i < 4; ++i){
				cards.add(randomCard(null, gSet));
			}

			int next = 2;

			for(MHCard card : cards){
				inv.setItem(next, getItemCard(card, true));
				++next;
			}

			inv.setItem(7, pane);
			inv.setItem(8, pane);

			player.openInventory(inv);
		}
	}

	/**
	 * Picks a rarity, then a golden flag, then returns the first card from a shuffled copy of all
	 * display cards that matches both and the set. A null set matches any set. The card returned
	 * is the stored display card, not a clone. It returns null when no card matches, for example a
	 * rarity or set with no registered cards.
	 */
	public static MHCard randomCard(String rarity, String set){

		if(rarity != null){
			rarity = ChatColor.stripColor(rarity);
		}else{
			// Each tier has its own independent roll, and a later hit overrides an earlier one.
			// Legendary wins if its roll is at or below 5, otherwise Epic if its roll is at or
			// below 10, otherwise Rare at or below 20, otherwise Common. If both the Rare and Epic
			// rolls hit, for example, the result is Epic.
			rarity = "Common";
			if(TUMaths.rollRange(0, 100) <= 50){
				rarity = "Common";
			}
			if(TUMaths.rollRange(0, 100) <= 20){
				rarity = "Rare";
			}
			if(TUMaths.rollRange(0, 100) <= 10){
				rarity = "Epic";
			}
			if(TUMaths.rollRange(0, 100) <= 5){
				rarity = "Legendary";
			}
		}	

		boolean golden = false;

		// Golden cards are drawn only when MHMain.isFree is false, with a threshold of 10, 8, 6 or
		// 5 on a 0 to 100 roll for Common, Rare, Epic and Legendary. A rarity given as an argument
		// also goes through these checks, so a guaranteed card can come out golden.
		if(!MHMain.isFree){
			if(rarity.equals("Common") 
					&& TUMaths.rollRange(0, 100) <= 10){
				golden = true;
			}

			if(rarity.equals("Rare") 
					&& TUMaths.rollRange(0, 100) <= 8){
				golden = true;
			}

			if(rarity.equals("Epic") 
					&& TUMaths.rollRange(0, 100) <= 6){
				golden = true;
			}

			if(rarity.equals("Legendary") 
					&& TUMaths.rollRange(0, 100) <= 5){
				golden = true;
			}
		}

		ArrayList<MHCard> cards = MHCardIndex.getAllDisplayCards();

		// Shuffling first and then taking the first match makes every matching card equally
		// likely.
		Collections.shuffle(cards);

		for(MHCard card : cards){
			if(card.isGolden() == golden
					&& card.getRarity().equals(rarity)
					&& (set == null || set.equals(getCardSet(card.getName())))){
				return card;
			}
		}

		return null;
	}

	/**
	 * Puts a new preset deck into MHCollectionHandler.playersDeckEditing under the player's UUID.
	 */
	public static void givePresetDeck(Player player){

		MHCollectionHandler.playersDeckEditing.put(player.getUniqueId(), getPresetDeck());

	}

	/**
	 * Chooses the Zombies or Spiders theme from rollRange(0, 1), adds that theme's fixed cards,
	 * then adds random Classic cards that pass canAddCardToDeck until getDeckSize reaches 30.
	 */
	public static ItemStack getPresetDeck(){

		ItemStack deck = createBaseDeck();

		String preset = "Zombies";

		switch(TUMaths.rollRange(0, 1)){

		case 0:
			preset = "Zombies";
			break;
		case 1:
			preset = "Spiders";
			break;

		}

		if(preset.equals("Zombies")){

			// The four-copy limit stops each of these five-step loops at four, so the fixed part
			// of this theme holds 4 + 4 + 1 + 1 + 1 = 11 cards.
			for(int i = 0; i < 5; ++i){
				addCardToDeck(deck, MHCardIndex.getDisplayCard("Zombie", false));
			}

			for(int i = 0; i < 5; ++i){
				addCardToDeck(deck, MHCardIndex.getDisplayCard("Zombies!", false));
			}

			addCardToDeck(deck, MHCardIndex.getDisplayCard("Loot Corpse", false));

			addCardToDeck(deck, MHCardIndex.getDisplayCard("Maggots", false));

			addCardToDeck(deck, MHCardIndex.getDisplayCard("Corpse Climb", false));

			// Cards refused by the copy limit are drawn again, so the loop runs until exactly 30
			// copies have been added.
			while(getDeckSize(deck) < 30){

				MHCard card = randomCard(null, "Classic");

				if(canAddCardToDeck(deck, card)){
					addCardToDeck(deck, card);
				}

			}

		}

		if(preset.equals("Spiders")){

			// As with the zombie theme, the copy limit leaves four of each mass-added card, giving
			// eleven fixed cards before the random fill.
			for(int i = 0; i < 5; ++i){
				addCardToDeck(deck, MHCardIndex.getDisplayCard("Spider", false));
			}

			for(int i = 0; i < 5; ++i){
				addCardToDeck(deck, MHCardIndex.getDisplayCard("Spiders!", false));
			}

			addCardToDeck(deck, MHCardIndex.getDisplayCard("Venom Strike", false));

			addCardToDeck(deck, MHCardIndex.getDisplayCard("Brutality", false));

			addCardToDeck(deck, MHCardIndex.getDisplayCard("Strength", false));

			while(getDeckSize(deck) < 30){

				MHCard card = randomCard(null, "Classic");

				if(canAddCardToDeck(deck, card)){
					addCardToDeck(deck, card);
				}

			}

		}

		// Returns a book with one lore line per distinct card and the size line at index 0 showing
		// 30/30.
		return deck;
	}

}

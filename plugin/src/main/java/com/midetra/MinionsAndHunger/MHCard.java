/*
 * Represents one card instance, taking its name, golden flag, mana, rarity, description and type
 * from MHCardIndex by collection name when it is constructed. Display cards act as fixed
 * templates: setMana ignores them, and clone produces a non-display copy with its own effects list
 * whose mana can change. getCardTribe resolves the tribe from a fixed name table and then from the
 * index's custom tribes, separately from the plain tribe field that callers set. Effects are kept
 * as a duplicate-free list of strings and handed out only as copies.
 */
package com.midetra.MinionsAndHunger;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.entity.EntityType;

public class MHCard implements Cloneable {
	private String name;
	private boolean golden = false;

	// Marks a display card; clones are never display cards
	private boolean display = false;

	// Marks a compact (multi spawn) card
	private boolean isMultiSpawn = false;

	// Compact minion cards reference the full version
	private MHCard multiCard = null;

	private int mana;
	private String rarity;
	private String desc;
	private String type;
	/**
	 * Defaults to true and otherwise holds whatever callers set.
	 */
	private boolean success = true;
	private ArrayList<String> effects = new ArrayList<String>();
	private String tribe;

	public MHCard(String collectionName) {
		getStats(collectionName);
	}

	public MHCard(String collectionName, boolean display) {
		this.display = display;
		getStats(collectionName);
	}

	/**
	 * If MHCardIndex does not know the collection name, every field keeps its default: name,
	 * rarity, desc and type stay null and mana stays 0.
	 */
	private void getStats(String collectionName) {
		if (MHCardIndex.isCard(collectionName)) {
			this.golden = MHCardIndex.getCollectionCardGolden(collectionName);
			this.name = MHCardIndex.getCollectionCardName(collectionName);
			this.mana = MHCardIndex.getCardMana(this.name);
			this.rarity = MHCardIndex.getCardRarity(this.name);
			this.desc = MHCardIndex.getCardDesc(this.name);
			this.type = MHCardIndex.getCardType(this.name);
		}
	}

	public boolean isGolden() {
		return golden;
	}

	public boolean isDisplay() {
		return display;
	}
	
	private void setDisplay(boolean display) {
		this.display = display;
	}

	public String getName() {
		return name;
	}

	public String getRarity() {
		return rarity;
	}

	public String getDesc() {
		return desc;
	}

	public String getType() {
		return type;
	}

	public String getSet() {
		return MHCardIndex.getCardSet(name);
	}

	public int getMana() {
		return mana;
	}

	public void setMana(int mana) {
		// Display cards keep their indexed cost; other cards clamp negatives to zero, so
		// setMana(-2) stores 0.
		if (this.display == false) {
			if (mana < 0) {
				mana = 0;
			}
			this.mana = mana;
		}
	}

	public ChatColor getChatColor() {
		if (getRarity().equals("Rare")) {
			return ChatColor.DARK_BLUE;
		} else if (getRarity().equals("Epic")) {
			return ChatColor.LIGHT_PURPLE;
		} else if (getRarity().equals("Legendary")) {
			return ChatColor.GOLD;
		} else {
			return ChatColor.WHITE;
		}
	}

	public void setGolden(boolean golden) {
		this.golden = golden;
	}

	@Override
	public MHCard clone() {
		try {
			// super.clone copies references, so the effects list is copied below and only
			// multiCard stays shared with the original.
			MHCard card = (MHCard) super.clone();
			card.effects = new ArrayList<String>(effects);
			card.setDisplay(false);
			return card;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getCardTribe() {
		// Zombie and Spider cards match by exact name, while Skeleton cards match when the name
		// contains the key, so any name containing "Skeleton" counts. The checks run in order and
		// the first match wins.
		if (name.equals("Zombies!")) {
			return "Zombie";
		} else if (name.equals("Zombie")) {
			return "Zombie";
		} else if (name.equals("Horde")) {
			return "Zombie";
		} else if (name.equals("Corpse Climb")) {
			return "Zombie";
		} else if (name.equals("Maggots")) {
			return "Zombie";
		} else if (name.equals("Loot Corpse")) {
			return "Zombie";
		} else if (name.equals("Famine")) {
			return "Zombie";
		} else if (name.equals("Vivid Nightmare")) {
			return "Zombie";
		} else if (name.equals("Rising Dead")) {
			return "Zombie";
		} else if (name.equals("Zombie Juggernaut")) {
			return "Zombie";
		} else if (name.equals("Feral Undead")) {
			return "Zombie";
		} else if (name.contains("Skeleton")) {
			return "Skeleton";
		} else if (name.contains("Skelemancy")) {
			return "Skeleton";
		} else if (name.contains("Grim Reaper")) {
			return "Skeleton";
		} else if (name.contains("King's Loot")) {
			return "Skeleton";
		} else if (name.contains("Reanimation")) {
			return "Skeleton";
		} else if (name.contains("Form Skin")) {
			return "Skeleton";
		} else if (name.equals("Venom Strike")) {
			return "Spider";
		} else if (name.equals("Spider")) {
			return "Spider";
		} else if (name.equals("Spiders!")) {
			return "Spider";
		} else if (name.equals("Deathweb")) {
			return "Spider";
		} else if (name.equals("Orb Weavers")) {
			return "Spider";
		} else if (name.equals("Tarantula")) {
			return "Spider";
		} else if (name.equals("Black Widow")) {
			return "Spider";
		} else if (name.equals("Trap Door Spider")) {
			return "Spider";
		} else if (name.equals("Huntsman")) {
			return "Spider";
		} else if (name.equals("Corrosive Web")) {
			return "Spider";
		} else if (name.equals("Brood Mother")) {
			return "Spider";
		} else if (name.equals("Spider Eggs")) {
			return "Spider";
		}

		// Check custom cards
		String tribe = MHCardIndex.getTribe(this.name);
		if (tribe != null) {
			return tribe;
		}

		return null;
	}

	public EntityType getEntityType() {
		if (MHCardIndex.getEntityType(name) != null) {
			return MHCardIndex.getEntityType(name);
		}
		return null;
	}

	public boolean isMultiSpawn() {
		return isMultiSpawn;
	}

	public void setMultiSpawn(boolean isMultiSpawn) {
		this.isMultiSpawn = isMultiSpawn;
	}

	public MHCard getMultiCard() {
		return multiCard;
	}

	public void setMultiCard(MHCard multiCard) {
		this.multiCard = multiCard;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public ArrayList<String> getEffects() {
		// Returns a copy, so changing it does not change the card; addEffect is the way to add an
		// effect.
		return new ArrayList<String>(effects);
	}

	public boolean hasEffects() {
		if (effects.size() > 0) {
			return true;
		}
		return false;
	}

	public boolean hasEffect(String effect) {
		return effects.contains(effect);
	}

	public void addEffect(String effect) {
		// Adding an effect that is already present does nothing.
		if (!hasEffect(effect)) {
			effects.add(effect);
		}
	}

	/**
	 * This field is independent of getCardTribe and is never filled by getStats; it holds only
	 * what setTribe stores.
	 */
	public String getTribe() {
		return tribe;
	}

	public void setTribe(String tribe) {
		this.tribe = tribe;
	}
}

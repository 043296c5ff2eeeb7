package com.midetra.MinionsAndHunger;

import java.util.ArrayList;

import org.bukkit.entity.EntityType;

/**
 * Base class for custom cards. Constructing one indexes it and registers it, and subclasses
 * override the hooks below.
 */
public class MHCardEntry {
	// Registered card entries, added as they are constructed
	private static ArrayList<MHCardEntry> entries = new ArrayList<MHCardEntry>();
	public static void addEntry(MHCardEntry entry) {
		entries.add(entry);
	}

	// Check if card name is for one of the created cards based on the card name
	public static boolean isEntry(String cardName) {
		// Iterates a copy. If names repeat, the first registered entry wins.
		for (MHCardEntry entry : new ArrayList<MHCardEntry>(entries)) {
			if (entry.getName().equals(cardName)) {
				return true;
			}
		}
		return false;
	}

	// Get the registered entry with the given card name
	public static MHCardEntry getEntry(String cardName) {
		for (MHCardEntry entry : new ArrayList<MHCardEntry>(entries)) {
			if (entry.getName().equals(cardName)) {
				return entry;
			}
		}
		return null;
	}
	
	public static ArrayList<MHCardEntry> getEntires() {
		return new ArrayList<MHCardEntry>(entries);
	}
	
	private String set;
	private String name;
	private String type;
	private int mana;
	private String rarity;
	private String desc;
	private String tribe;
	private EntityType spawnEntity;
	private int spawnAmount = 1;
	private boolean fieldSpell = false;
	private MHCard multiBase = null;

	/**
	 * multiBaseCard is stored as the multi base. isMultiSpawn is true when it is non-null.
	 */
	public MHCardEntry(String set, String name, String type, int mana, String rarity, String desc, String tribe, EntityType spawnEntity, int spawnAmount, MHCard multiBaseCard) {
		// With MHMain.isFree set, every field keeps its default and the entry is neither indexed
		// nor registered.
		if (!MHMain.isFree) {
			setSet(set);
			setName(name);
			setType(type);
			setMana(mana);
			setRarity(rarity);
			setDesc(desc);
			setTribe(tribe);
			setSpawnEntity(spawnEntity);
			setSpawnAmount(spawnAmount);
			setMultiBase(multiBaseCard);
			if (getType().equals("Minion")) {
				// Minion cards are indexed with EntityType.ZOMBIE, whatever spawnEntity is.
				MHCardIndex.addCard(getName(), getRarity(), getDesc(), getType(), getMana(), getSet(), getTribe(), EntityType.ZOMBIE);
			} else {
				MHCardIndex.addCard(getName(), getRarity(), getDesc(), getType(), getMana(), getSet(), getTribe());
			}
			// The display cards must be built after addCard, because MHCard reads its stats from
			// the index. Two are stored, normal and golden, each keyed by its collection string
			// with amount 1.
			MHCardIndex.MHDisplayCards.put(MHCardIndex.getCardCollectionString(getName(), false, 1), new MHCard(MHCardIndex.getCardCollectionString(getName(), false, 1), true));
			MHCardIndex.MHDisplayCards.put(MHCardIndex.getCardCollectionString(getName(), true, 1), new MHCard(MHCardIndex.getCardCollectionString(getName(), true, 1), true));
			// Registered last, so isEntry stays false until indexing is done.
			addEntry(this);
		}
	}

	// *********** Overrideable methods *************

	// Can be overridden to check whether the card may be used
	public boolean successCheck(MHPlayer mPlayer) {
		return true;
	}
	
	// ***** Minion specific *****
	
	// Used to apply effects to summoned minions
	public void postSummon(MHMinion minion) {}

	// mPlayer performed effect | card which has been cast
	public void cardEffects(MHPlayer mPlayer, MHCard card) {}

	// Minion died
	public void minionDeath(MHMinion minion) {}

	// getters & setters

	public String getSet() {
		return set;
	}

	public void setSet(String set) {
		this.set = set;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getMana() {
		return mana;
	}

	public void setMana(int mana) {
		this.mana = mana;
	}

	public String getRarity() {
		return rarity;
	}

	public void setRarity(String rarity) {
		this.rarity = rarity;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTribe() {
		return tribe;
	}

	public void setTribe(String tribe) {
		this.tribe = tribe;
	}

	public EntityType getSpawnEntity() {
		return spawnEntity;
	}

	public void setSpawnEntity(EntityType spawnEntity) {
		this.spawnEntity = spawnEntity;
	}

	public int getSpawnAmount() {
		return spawnAmount;
	}

	public void setSpawnAmount(int spawnAmount) {
		this.spawnAmount = spawnAmount;
	}

	public boolean isFieldSpell() {
		return fieldSpell;
	}

	public void setFieldSpell(boolean fieldSpell) {
		this.fieldSpell = fieldSpell;
	}

	public boolean isMultiSpawn() {
		// Derived from multiBase, unlike MHCard, which keeps a separate flag.
		return getMultiBase() != null;
	}

	public MHCard getMultiBase() {
		return multiBase;
	}

	public void setMultiBase(MHCard multiBase) {
		this.multiBase = multiBase;
	}
}

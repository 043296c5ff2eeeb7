/*
 * Holds one card's data and registers it. The constructor stores the fields and adds the card to
 * MHCardIndex. It then puts two display cards into MHCardIndex.MHDisplayCards, keyed by
 * getCardCollectionString with false and with true, and appends the entry to a static list that
 * the name lookups scan. successCheck, postSummon, cardEffects and minionDeath are empty hooks
 * that subclasses can override. When MHMain.isFree is set, the constructor returns before doing
 * any of this.
 */
package com.midetra.MinionsAndHunger;

import java.util.ArrayList;

import org.bukkit.entity.EntityType;

public class MHCardEntry {
	
	/**
	 * Names are not checked for duplicates, so getEntry and isEntry use the first entry added with
	 * a name.
	 */
	private static ArrayList<MHCardEntry> entries = new ArrayList<MHCardEntry>();
	
	public static void addEntry(MHCardEntry entry) {
		entries.add(entry);
	}
	
	public static boolean isEntry(String cardName) {
		for(MHCardEntry entry : new ArrayList<MHCardEntry>(entries)) {
			if(entry.getName().equals(cardName)) {
				return true;
			}
		}
		return false;
	}
	
	public static MHCardEntry getEntry(String cardName) {
		for(MHCardEntry entry : new ArrayList<MHCardEntry>(entries)) {
			if(entry.getName().equals(cardName)) {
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
	/**
	 * A non-null value is what makes isMultiSpawn true.
	 */
	private MHCard multiBase = null;
	private ArrayList<String> effects = new ArrayList<String>();
	private boolean isHiddenCard = false;
	private boolean riggedLimited = false;
	
	public MHCardEntry(String set, String name, String type, int mana, String rarity, String desc, String tribe, EntityType spawnEntity, int spawnAmount, MHCard multiBaseCard) {
		// Returning here leaves every field at its default, including a null name, and keeps the
		// entry out of the list.
		if(MHMain.isFree) {
			return;
		}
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
		// Minion cards are indexed with EntityType.ZOMBIE, not with the spawnEntity field.
		if(getType().equals("Minion")) {
			MHCardIndex.addCard(getName(), getRarity(), getDesc(), getType(), getMana(), getSet(), getTribe(), EntityType.ZOMBIE);
		} else {
			MHCardIndex.addCard(getName(), getRarity(), getDesc(), getType(), getMana(), getSet(), getTribe());
		}
		MHCardIndex.MHDisplayCards.put(MHCardIndex.getCardCollectionString(getName(), false, 1), new MHCard(MHCardIndex.getCardCollectionString(getName(), false, 1), true));
		MHCardIndex.MHDisplayCards.put(MHCardIndex.getCardCollectionString(getName(), true, 1), new MHCard(MHCardIndex.getCardCollectionString(getName(), true, 1), true));
		// Registration comes last, so lookups find only entries whose index and display cards
		// already exist.
		addEntry(this);
	}
	
	/**
	 * Returns true unless a subclass overrides it.
	 */
	public boolean successCheck(MHPlayer mPlayer) {
		return true;
	}
	
	public void postSummon(MHMinion minion) {}
	public void cardEffects(MHPlayer mPlayer, MHCard card) {}
	public void minionDeath(MHMinion minion) {}
	
	/**
	 * The match is exact and case-sensitive.
	 */
	public boolean hasEffect(String effect) {
		for(String effects : new ArrayList<String>(this.effects)) {
			if(effects.equals(effect)) {
				return true;
			}
		}
		return false;
	}
	
	public void addEffect(String effect) {
		effects.add(effect);
	}
	
	public ArrayList<String> getEffects() {
		return new ArrayList<String>(effects);
	}
	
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
		if(getMultiBase() != null) {
			return true;
		} else {
			return false;
		}
	}
	
	public MHCard getMultiBase() {
		return multiBase;
	}
	
	public void setMultiBase(MHCard multiBase) {
		this.multiBase = multiBase;
	}
	
	public boolean isHiddenCard() {
		return isHiddenCard;
	}
	
	public void setHiddenCard(boolean isHiddenCard) {
		this.isHiddenCard = isHiddenCard;
	}

	public boolean isRiggedLimited() {
		return riggedLimited;
	}

	public void setRiggedLimited(boolean riggedLimited) {
		this.riggedLimited = riggedLimited;
	}
	
	

}

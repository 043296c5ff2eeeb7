/*
 * Makes a field spell that boosts damage dealt by minions. The static hook receives an entity
 * damage event. If the attacker is a minion, the damage rises by 10% for each "Ally Weapons" card
 * its summoner has played.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMinion;

import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class AllyWeapons extends MHCardEntry{
	
	public AllyWeapons() {
		super("Merchants & Allies", "Ally Weapons", "Supply", 2, "Epic", "Your allies deal more damage.", null, null, 1, null);
		setFieldSpell(true);
	}

	public static void IncreaseDamage(EntityDamageByEntityEvent event) {
		if(MHMinion.isMHMinion(event.getDamager())) {
			MHMinion minion = MHMinion.getMHMinion(event.getDamager());
			
			// The count comes from the attacking minion's summoner, so only that owner's plays
			// matter.
			double count = minion.getSummoner().playedCardAmount("Ally Weapons");
			
			count *=.1;
			
			if(count!=0) {
				// With two cards played, the factor is 0.2, so 10 damage becomes 12.
				event.setDamage(event.getDamage()+(event.getDamage()*count));
			}
		}
	}

}

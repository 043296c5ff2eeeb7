/*
 * Makes a field spell that weakens damage taken by minions. The static hook receives an entity
 * damage event. If the victim is a minion, the damage is cut by 10% for each "Ally Armor" card its
 * summoner has played.
 */
package com.midetra.MinionsAndHunger.Sets.MASet.Supply;

import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMinion;

import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class AllyArmor extends MHCardEntry{
	
	public AllyArmor() {
		super("Merchants & Allies", "Ally Armor", "Supply", 2, "Epic", "Your allies take reduced damage.", null, null, 1, null);
		setFieldSpell(true);
	}

	public static void ReduceDamage(EntityDamageByEntityEvent event) {
		if(MHMinion.isMHMinion(event.getEntity())) {
			MHMinion minion = MHMinion.getMHMinion(event.getEntity());
			
			// The count comes from the minion's summoner, not the attacker. So the reduction
			// depends on the minion owner's plays.
			double count = minion.getSummoner().playedCardAmount("Ally Armor");
			
			count *=.1;
			
			if(count!=0) {
				// With two cards played, the factor is 0.2, so 10 damage becomes 8.
				event.setDamage(event.getDamage()-(event.getDamage()*count));
			}
		}
	}

}

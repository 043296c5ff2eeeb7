/*
 * Declares a card set by name and, inside createSet, a local card class that passes that name and
 * fixed card values to MHCardEntry.
 */
package com.midetra.MinionsAndHunger.Sets;

import com.midetra.MinionsAndHunger.MHCardEntry;
import com.midetra.MinionsAndHunger.MHMinion;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class XmasSet {
	
	private static String set = "Xmas Set";
	
	public static void createSet(){
		
		class NewZombie extends MHCardEntry{
			
			public NewZombie(){
				
				super(
						
					set,
					
					"New Zombie",
					"Minion",
					1,
					"Common",
					"This card uses the new Card Entry system.",
					"Zombie",
					EntityType.ZOMBIE,
					1,
					null
					
				);
				
			}
			
			@Override
			public void postSummon(MHMinion minion){
				
				// The cast throws ClassCastException if the minion's entity is not a LivingEntity.
				LivingEntity lent = ((LivingEntity) minion.getEntity());
				
				lent.setCustomName("New Zombie");
				lent.setCustomNameVisible(true);
				
			}
			
		}
		
		// Building one instance here is what runs the MHCardEntry constructor for this card.
		new NewZombie();
		
	}

}
